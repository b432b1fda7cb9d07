/*
 * GL surface view that owns a Gr_GLRenderer. The constructor installs the renderer and links it
 * back to this view, so each frame reaches this view's onDrawFrame. Touch events are passed to
 * View_onTouchEvent together with the renderer.
 */
package shade.DGuns;

import android.content.Context;
import android.view.MotionEvent;

import jp.talveren.android.sdk.view.GreeGLSurfaceView;

//サーフェイス
class Gr_GLSurfaceView extends GreeGLSurfaceView {

    Gr_GLRenderer mRenderer = new Gr_GLRenderer();

    DGunsGree m_AppActivity;
    
	//コンストラクタ
    public Gr_GLSurfaceView(Context context) {
        super(context);
        setRenderer(mRenderer);
        mRenderer.m_GreeSurfaceView = this;
    }
    
    //タッチ処理
    @Override public boolean onTouchEvent(MotionEvent event) {
    	return View_onTouchEvent.onTouchEvent(event,mRenderer);
    }
}
