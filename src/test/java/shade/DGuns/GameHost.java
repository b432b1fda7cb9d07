package shade.DGuns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import jp.talveren.android.sdk.Gree;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.GreeKeystore;
import stubs.Phone;
import stubs.ShdLib;

/** Runs the game as the phone and its GL thread would, for the tests. */
public class GameHost {
	public static final String CONSUMER_KEY = "test-consumer";
	public static final String CONSUMER_SECRET = "test-consumer-secret";

	ActivityController<DGunsGree> controller;
	DGunsGree game;
	Gr_GLRenderer renderer;
	boolean surfaced;

	/** A new process: the SDK's and the game's statics as at start, and the phone set up. */
	public static void newProcess() throws ClassNotFoundException {
		Class<?> queueClass = Class.forName("jp.talveren.android.sdk.ScoreRequestQueue");
		Object queue = ReflectionHelpers.getStaticField(queueClass, "mInstance");
		if (queue != null) {
			Timer timer = ReflectionHelpers.getField(queue, "mPollingTimer");
			if (timer != null) {
				timer.cancel();
			}
			ReflectionHelpers.setStaticField(queueClass, "mInstance", null);
		}
		ReflectionHelpers.setStaticField(Gree.class, "mInstance", null);
		DGunsShade.hot_start = 0;
		ShdLib.reset();
		GreeKeystore.reset();
		Phone.setUp();
	}

	/** A test's own keys: the keystore stand-in accepts this app's signature key. */
	public static void authorize() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(Phone.CERTIFICATE));
		GreeKeystore.acceptForTest(sha1Hex(signature + app.getString(R.string.app_id)), CONSUMER_KEY, CONSUMER_SECRET);
	}

	static String sha1Hex(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Starts the game through the app's intent URL, as the launcher does. */
	static GameHost start() {
		GameHost host = new GameHost();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(app.getString(R.string.app_intent_url_format), app.getString(R.string.app_id))));
		host.controller = Robolectric.buildActivity(DGunsGree.class, intent).setup().windowFocusChanged(true);
		host.game = host.controller.get();
		host.renderer = ((Gr_GLSurfaceView) host.game.m_DGuns.m_View).mRenderer;
		return host;
	}

	/** The GL thread's first surface, 320x445. */
	GameHost surface() {
		surfaced = true;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 445);
		return this;
	}

	/** One frame, then the main looper runs what it was handed. */
	void frame() {
		renderer.onDrawFrame(null);
		idle();
	}

	/** The sound manager's update after the given ms, as the renderer's frame calls it. */
	void sound(long ms) {
		game.m_DGuns.m_Snd.UpDate(ms);
		idle();
	}

	android.media.MediaPlayer bgm() {
		return game.m_DGuns.m_Snd.m_BgmMng.m_BgmPlayer[0].m_Bgm;
	}

	/** Waits up to five seconds for what another thread does. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves the game; it is destroyed once its sound was set up on the first surface. */
	void finish() {
		controller.pause().stop();
		if (surfaced) {
			controller.destroy();
		}
	}
}
