/*
 * The activity builds the GL view, hands it and its renderer to DGuns, and links both back to
 * itself. Lifecycle, focus and key events are forwarded to DGuns, and reqJniCommand posts command
 * codes to DGGreeHdlr.
 */
package shade.DGuns;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

public class DGunsGree extends Gr_AppActivity {

	private final String  title_bar_str = "Destroy Gunners for Gree / Example Studio";
	DGuns           m_DGuns;
	DGGreeHdlr      m_Handler = null;
	int             m_Test = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		cprintf("-- onCreate --");

		m_Handler = new DGGreeHdlr( this );

		Gr_GLSurfaceView    GrView  = new Gr_GLSurfaceView(this);
		super.onCreate(savedInstanceState, GrView);

		m_DGuns	=	new DGuns( this, GrView, GrView.mRenderer, SndNvIf.MODE_GREE_00 );
		GrView.m_AppActivity 	= this;
		GrView.mRenderer.m_AppActivity = this;

		RcvReqGree.Set(this);

		setFullscreen();
	}

	@Override
	public void onDestroy() {
		cprintf("-- onDestroy --");
		m_DGuns.onDestroy();
		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		cprintf("-- onPause --");
		// DGuns pauses before super.onPause and resumes after super.onResume, the reverse order on
		// each side.
		m_DGuns.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		cprintf("-- onResume --");
		super.onResume();
		m_DGuns.onResume();
	}

	@Override
	public void onWindowFocusChanged( boolean hasWindowFocus)
	{
		cprintf("-- onWindowFocusChanged --");
		m_DGuns.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		// Menu and camera keys are consumed by DGuns; all others go to the default dispatch.
		if (m_DGuns.dispatchKeyEvent(event)) return true;
		return super.dispatchKeyEvent(event);
	}

	public void cprintf(String text)
	{
		Log.d("debout",text);
	}



	private void setFullscreen()
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(title_bar_str);
	}



	void reqJniCommand( int command ) {
		// The command becomes the message's what, so 1 and 30 are the codes DGGreeHdlr acts on.
		m_Handler.sendEmptyMessage(command);
	}





}
