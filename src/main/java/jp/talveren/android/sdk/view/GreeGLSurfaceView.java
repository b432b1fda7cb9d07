package jp.talveren.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that can hand its next frame to the activity's screenshot dialog. The renderer calls
 * onDrawFrame on the GL thread before each frame.
 */
public class GreeGLSurfaceView extends GLSurfaceView {
	private volatile boolean mCaptureRequested = false;

	public GreeGLSurfaceView(Context context) {
		super(context);
	}

	void captureNextFrame() {
		mCaptureRequested = true;
	}

	public void onDrawFrame(GL10 gl) {
		if (!mCaptureRequested) {
			return;
		}
		mCaptureRequested = false;
		int width = getWidth();
		int height = getHeight();
		IntBuffer pixels = IntBuffer.allocate(width * height);
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		// GL rows run bottom up, each pixel R, G, B, A in memory: flip the rows, swap R and B.
		int[] rgba = pixels.array();
		int[] argb = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = rgba[y * width + x];
				argb[(height - 1 - y) * width + x] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
			}
		}
		final Bitmap screenshot = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
		final AppActivity activity = (AppActivity) getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.showScreenshotDialog(screenshot);
			}
		});
	}
}
