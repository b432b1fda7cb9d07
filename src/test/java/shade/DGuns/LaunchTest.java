/*
 * Covers the launcher both ways and the layout test activity. setUp resets the process so each
 * launcher's init runs the app check again. Without GameHost.authorize the check fails and the
 * launcher shows its error dialog. With it, the launcher starts the game through the intent URL
 * and ends.
 */
package shade.DGuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, and the layout test activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		GameHost.newProcess();
	}

	@Test
	public void launcherShowsTheAppCheckErrorAndEnds() {
		// With no accepted key the check fails, so only the error dialog appears and nothing is
		// started.
		Gr_AppSplashActivity splash = Robolectric.buildActivity(Gr_AppSplashActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.error_init_appauth_title), shadowOf(dialog).getTitle().toString());
		assertEquals(splash.getString(R.string.error_init_appauth_message), shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's queued work so the finish takes effect.
		GameHost.idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launcherStartsTheGameWhenTheAppCheckPasses() throws Exception {
		GameHost.authorize();
		Gr_AppSplashActivity splash = Robolectric.buildActivity(Gr_AppSplashActivity.class).setup().get();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals("tvapp15970://start", intent.getDataString());
		// The URL built from app_id must resolve to the game activity.
		assertEquals(DGunsGree.class.getName(), splash.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void testActivityTogglesItsAdViewOnEachKeyPress() {
		_TestActivity activity = Robolectric.buildActivity(_TestActivity.class).setup().get();
		assertTrue(activity.m_AdView.isShown());
		// A full press hides the ad view while the ad base stays shown.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals(View.INVISIBLE, activity.m_AdView.getVisibility());
		assertTrue(activity.m_AdBase.isShown());
		// A key down alone shows the ad view again, so each key down toggles it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(activity.m_AdView.isShown());
	}
}
