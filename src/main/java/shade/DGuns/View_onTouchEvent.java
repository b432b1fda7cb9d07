/*
 * Turns touch events into renderer tap calls: type 1 for a press, 0 for a release or cancel, and
 * -1 for a move.
 */
package shade.DGuns;

import android.view.MotionEvent;

class View_onTouchEvent {

public static boolean onTouchEvent(MotionEvent event,shdGLRenderer mRenderer) {
	
int tap_typ;
int	act;
int	i;
int	ptr_max;
int	ptr_idx;

	//MotionEventをゲット
	act			= event.getAction();
	ptr_max		= event.getPointerCount();
	ptr_idx		= event.getPointerId(0);
	if (ptr_max > 1) {
		// With several pointers, the pointer that changed is read from the action's pointer bits.
		ptr_idx	= (act & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}
	act &= MotionEvent.ACTION_MASK;
	// Secondary pointer presses and releases are handled as plain down and up.
	if (act == MotionEvent.ACTION_POINTER_DOWN) {
		act = MotionEvent.ACTION_DOWN;
	}
	if (act == MotionEvent.ACTION_POINTER_UP) {
		act = MotionEvent.ACTION_UP;
	}
	switch (act) {
	case MotionEvent.ACTION_MOVE:
		tap_typ = -1;
		// A move reports the position of every pointer, by index.
		for (i=0;i<ptr_max;i++) {
			mRenderer.set_tap_pos(i	,tap_typ,event.getX(i),event.getY(i));
		}
		break;
	case MotionEvent.ACTION_DOWN:
		tap_typ = 1;
		mRenderer.set_tap_pos(ptr_idx,tap_typ,event.getX(ptr_idx),event.getY(ptr_idx));
		break;
	case MotionEvent.ACTION_CANCEL:
		tap_typ = 0;
		// A cancel reports the first pointer's coordinates.
		mRenderer.set_tap_pos(ptr_idx,tap_typ,event.getX(),event.getY());
		break;
	case MotionEvent.ACTION_UP:
		tap_typ = 0;
		mRenderer.set_tap_pos(ptr_idx,tap_typ,event.getX(event.getActionIndex()),event.getY(event.getActionIndex()));
		break;
	default:
		break;
	}
	// Every event is marked as consumed.
	return true;
}
}
