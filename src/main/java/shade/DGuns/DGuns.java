/*
 * Links the activity, the GL view and renderer, and the native library. init starts the native
 * sound layer and creates the shdSndMng that the renderer uses, and the lifecycle, focus and key
 * methods forward to the view, renderer and sound manager. The static hot_start in DGunsShade
 * gates the one-time global setup, the logging and the path fields.
 */
package shade.DGuns;

import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

public class DGuns {

	DGunsGree                   m_Activity;

	shdGLRenderer					m_Renderer;

	GLSurfaceView					m_View;

	ProgressDialog  progressDialog;
	private String  title_bar_str = "Destroy Gunners / Example Studio";
	public static String  dir_path;
	public static String  sdcard_path;

	static {
		// The native library loads once, when the class is first used, before any native method
		// can be called.
		System.loadLibrary("shd_lib");
	}
	private int keyD = 0;

	public native static void shdAdInit(String dir_path, String sdcard_path);
	public native static void shdAdGlobalInit(String str_lang);
	public native static void shdAdHotstart();

	shdSndMng   m_Snd;



	DGuns( DGunsGree Acti, GLSurfaceView view, shdGLRenderer Render, int plt_mode ) {
		init( Acti, view, Render, plt_mode );
	}

	public void  SetTitleBarStr(String title)  {
		title_bar_str = title;
	}


	public void  init( DGunsGree Acti, GLSurfaceView view, shdGLRenderer Render, int plt_mode )
	{
		System.gc();

		//--- init snd ---
		SndNvIf.StsInit();
		SndNvIf.SendMesNv(SndNvIf.NvMes_MODE, plt_mode );

		if(DGunsShade.hot_start==0) {
			shdAdGlobalInit(Acti.getString(R.string.lang_flag));
		}


		m_Activity  = Acti;
		m_View      = view;
		m_Renderer  = Render;

		if(DGunsShade.hot_start==0) {
			cprintf(" ");
			cprintf("------- start shdLib ---------");
			cprintf("android ver "+Build.VERSION.RELEASE);
		}
		else {
			cprintf(" ");
			cprintf("------- Restart shdLib ---------");
		}


		DeviceMemoryInfo.cprintInternalMemorySize();


		// On a hot start the static path fields keep the values from the earlier setup.
		if(DGunsShade.hot_start==0) {
			dir_path = "/data/data/"+m_Activity.getPackageName()+"/files/";
			sdcard_path = Environment.getExternalStorageDirectory().getPath();
			cprintf("sdcard_path=["+sdcard_path+"]");
		}

		m_Snd       = new shdSndMng();
		m_Renderer.setSndMng( m_Snd, m_Activity );

	}




	public void  onDestroy()
	{
		m_Snd.onDestroy();
		m_Renderer.setSndMng( null,null );

		cprintf("------- end shdLib ---------");
	}




	protected void onPause()
	{
		// Sound is told focus is lost before the view pauses, and is resumed only after the view
		// resumes.
		m_Snd.onWindowFocusChanged( false );

		m_View.onPause();
	}




	protected void onResume()
	{
		m_View.onResume();

		m_Snd.onWindowFocusChanged( true );
	}



	public void onWindowFocusChanged( boolean hasWindowFocus)
	{
		m_Renderer.focus_f  = hasWindowFocus? 1:0;
		m_Snd.onWindowFocusChanged( hasWindowFocus );
	}




	// menu and camera keys are passed to the renderer as a bit mask
	public boolean dispatchKeyEvent (KeyEvent event) {
		// keyD persists across events; key down sets a bit, key up clears it, and other actions
		// change nothing. Example: menu down gives 1, camera down 3, menu up 2.
		int key_mask;
		int typ;
		int map_menu,map_exit;
		boolean f=true;
		typ = 0;
		key_mask=0;
		map_menu=1;
		map_exit=2;

		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:  typ=1;   break;
			case KeyEvent.ACTION_UP:    typ=2;   break;
		}

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:         key_mask|=map_menu;     break;
			case KeyEvent.KEYCODE_CAMERA:       key_mask|=map_exit;     break;
			default:
				f=false;
				break;
		}

		if (f) {
			if        ( typ == 1 ) {
				keyD    |= key_mask;
			} else if ( typ == 2 ) {
				keyD    &= ~key_mask;
			}
			m_Renderer.set_key_data(keyD);
		}

		// Only menu and camera return true, so other keys reach the activity's default handling.
		return f;
	}




	private void setFullscreen()
	{
		m_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_Activity.setTitle(title_bar_str);
	}



	public void cprintf(String text)
	{
		Log.d("debout", text);
	}




}
