/*
 * Hosts a subclass's view under a capture button and opens web dialogs for mood posts and
 * screenshots. onCreate runs the app check, then stacks the client view and the button in one
 * frame. A click finds the first GreeGLSurfaceView inside the client view and asks it for its next
 * frame. That view later calls showScreenshotDialog on the UI thread, which encodes the frame as
 * Base64 PNG for the page. Each dialog exposes a MoodContent to the page's JavaScript, and
 * dismissing it reports to the handler set by setDialogHandler.
 */
package jp.talveren.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

import jp.talveren.android.sdk.Domain;
import jp.talveren.android.sdk.Gree;
import jp.talveren.android.sdk.R;
import jp.talveren.android.sdk.util.Base64;

/**
 * Base of the game's activity: shows the client view with the capture control over it, and opens
 * the mood dialogs. The dialog handler hears 2 when a ranking dialog closes, 3 when a screenshot
 * dialog opens and 4 when it closes.
 */
public abstract class AppActivity extends Activity {
	protected static final int MSG_RANKING_DIALOG_CLOSED = 2;
	protected static final int MSG_SCREENSHOT_DIALOG_OPENED = 3;
	protected static final int MSG_SCREENSHOT_DIALOG_CLOSED = 4;

	/**
	 * Optional; while it is null, sendDialogMessage drops every message.
	 */
	private Handler mDialogHandler;

	/**
	 * Called in onCreate and again on each capture click, where the GL view search starts from it.
	 */
	protected abstract View getClientView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is ignored, so the activity builds its views even when the check failed.
		Gree.getInstance().init(this);

		FrameLayout frame = new FrameLayout(this);
		frame.addView(getClientView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button capture = new Button(this);
		capture.setText("Capture");
		capture.setBackgroundResource(R.drawable.status_capture_selector);
		capture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GreeGLSurfaceView view = findSurfaceView(getClientView());
				if (view != null) {
					view.captureNextFrame();
				}
			}
		});
		// Added after the client view, so the button draws over it in the top-right corner.
		frame.addView(capture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(frame);
	}

	/**
	 * Searches depth-first in child order and returns the first match; null means the click does
	 * nothing.
	 */
	private static GreeGLSurfaceView findSurfaceView(View view) {
		if (view instanceof GreeGLSurfaceView) {
			return (GreeGLSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GreeGLSurfaceView found = findSurfaceView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setDialogHandler(Handler handler) {
		mDialogHandler = handler;
	}

	public void showMoodDialog(String text, boolean ranking) {
		// A ranking dialog reports message 2 on close; a write dialog passes 0, which
		// sendDialogMessage treats as no message. Neither carries an image.
		showWebDialog(ranking ? Domain.getMoodRankingPostContentPreviousUrl() : Domain.getMoodWriteDialogContentUrl(),
				new MoodContent(text, null), ranking ? MSG_RANKING_DIALOG_CLOSED : 0);
	}

	/**
	 * Called on the UI thread with the frame that GreeGLSurfaceView read.
	 */
	void showScreenshotDialog(Bitmap screenshot) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
		showWebDialog(Domain.getMoodScreenshotDialogContentUrl(),
				new MoodContent("", Base64.encodeBytes(png.toByteArray())), MSG_SCREENSHOT_DIALOG_CLOSED);
		// Sent after the dialog has been shown, so the handler hears "opened" only once the dialog
		// is up.
		sendDialogMessage(MSG_SCREENSHOT_DIALOG_OPENED);
	}

	private void showWebDialog(String url, MoodContent content, final int closedMessage) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_dialog_layout);
		WebView web = (WebView) dialog.findViewById(R.id.dialog_web);
		// JavaScript must be on for the page to call getText and getImage through the interface
		// named by js_interface_name.
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(content, getString(R.string.js_interface_name));
		web.loadUrl(url);
		dialog.findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Fires on every dismissal, from the close button or elsewhere, so the closed message is
		// sent however the dialog ends.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				sendDialogMessage(closedMessage);
			}
		});
		dialog.show();
	}

	private void sendDialogMessage(int what) {
		// Zero means no message for this dialog.
		if (what != 0 && mDialogHandler != null) {
			mDialogHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * What the dialog's page reads: the text to post, and the screenshot as Base64 PNG.
	 */
	static class MoodContent {
		private final String mText;
		private final String mImage;

		MoodContent(String text, String image) {
			mText = text;
			mImage = image;
		}

		/**
		 * The annotation is what exposes the method to page JavaScript on newer Android releases;
		 * methods without it are hidden.
		 */
		@JavascriptInterface
		public String getText() {
			return mText;
		}

		@JavascriptInterface
		public String getImage() {
			return mImage;
		}
	}
}
