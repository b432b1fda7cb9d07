/*
 * The host's start (the phone and its GL thread are not rebuilt here): runs the app under
 * Robolectric as a phone would. It starts the launcher and prints what the screen shows; then,
 * behind the app check, it starts the game, drives its renderer as the GL thread would (under
 * Robolectric no surface is ever made), and prints the app's log (tag debout).
 */
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.android.sdk.Gree;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import shade.DGuns.DGunsGree;
import shade.DGuns.Gr_AppSplashActivity;

/**
 * main runs the nested Robolectric test through JUnitCore, prints each failure's trace and exits
 * with 0 only if the test passed. The test takes the renderer from the first GLSurfaceView that
 * find meets depth-first, calls it with null arguments and passes the view's own width and height.
 * print skips an invisible view along with its children, and lists a view group only when it is
 * also a text view.
 */
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() {
			Phone.setUp();
			System.out.println("== The launcher");
			Activity splash = Robolectric.buildActivity(Gr_AppSplashActivity.class).setup().get();
			print(splash.getWindow().getDecorView(), "  ");
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  dialog:");
				print(dialog.getWindow().getDecorView(), "    ");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				ShadowLooper.idleMainLooper();
				System.out.println("  OK pressed; the launcher " + (splash.isFinishing() ? "ends" : "stays"));
			} else {
				System.out.println("  the launcher started the game and ends: " + splash.isFinishing());
			}

			System.out.println("== The game (started behind the app check)");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Gree.getInstance().getApplicationURL()));
			DGunsGree game = Robolectric.buildActivity(DGunsGree.class, intent).setup().windowFocusChanged(true).get();
			GLSurfaceView view = find(game.getWindow().getDecorView(), GLSurfaceView.class);
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
			for (int i = 0; i < 3; i++) {
				renderer.onDrawFrame(null);
			}
			ShadowLooper.idleMainLooper();
			System.out.println("  title: " + game.getTitle());
			print(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			System.out.println("== The app's log (debout)");
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debout")) {
				System.out.println("  " + item.msg);
			}
			System.out.println("== The engine saw " + ShdLib.frames() + " frames, surface "
					+ ShdLib.surfaceSize()[0] + "x" + ShdLib.surfaceSize()[1] + ", calls " + ShdLib.calls());
		}
	}

	/** Prints the shown views, one a line: the class, and a text view's text. */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!(view instanceof ViewGroup) || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + text + " " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
