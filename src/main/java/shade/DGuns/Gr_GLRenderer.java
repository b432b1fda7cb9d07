/*
 * Each frame, the renderer first lets the linked surface view draw, then runs the base
 * shdGLRenderer frame.
 */
package shade.DGuns;

import javax.microedition.khronos.opengles.GL10;

//レンダラー
class Gr_GLRenderer extends shdGLRenderer {
	DGunsGree m_AppActivity;
    Gr_GLSurfaceView m_GreeSurfaceView;

    @Override
    public void onDrawFrame(GL10 gl) {
    	
    	m_GreeSurfaceView.onDrawFrame(gl);

    	super.onDrawFrame(gl);
    }

}
