/*
 * Drives the app through a GameHost in Robolectric while a local ApiServer plays the platform's
 * REST API. Each test queues engine command words with ShdLib and lets the host read them. It then
 * checks what the app does in response: prefs, posted JSON, dialogs, views, started intents and
 * the messages sent back to the engine. Every test must assign host itself, because tearDown
 * finishes it.
 */
package shade.DGuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.Adlantis.Android.AdlantisView;
import jp.talveren.android.sdk.Domain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;
import stubs.ShdLib;
import stubs.Start;

/** The engine's requests to the platform: score, ranking dialog, ads, store page, screenshot. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	GameHost host;
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before the server starts, so each test begins like a fresh process with the server
		// running and the game's consumer key registered.
		GameHost.newProcess();
		server = ApiServer.start();
		server.addConsumer(GameHost.CONSUMER_KEY, GameHost.CONSUMER_SECRET);
	}

	@After
	public void tearDown() {
		// Every test sets host, so this finishes whichever host the test left last.
		host.finish();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Gree", Context.MODE_PRIVATE);
	}

	/**
	 * Looks up a posted body by its "score" field, which the server keeps as a string, and returns
	 * null when no post matches.
	 */
	JSONObject posted(int score) throws Exception {
		for (JSONObject posted : server.scores()) {
			if (posted.getString("score").equals(String.valueOf(score))) {
				return posted;
			}
		}
		return null;
	}

	/**
	 * Wraps posted so GameHost.await's lambda can call it without a checked exception.
	 */
	boolean isPosted(int score) {
		try {
			return posted(score) != null;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A request is a code word, a parameter count and the parameters, for example 0x3e9 (1001), 1,
	 * 4321. The words go to ShdLib's pending list, which the next command list hands to the host;
	 * host.sound(16) then advances the sound side so it reads that list.
	 */
	void request(int... words) {
		ShdLib.queue(words);
		host.sound(16);
	}

	@Test
	public void scoreIsQueuedPostedSignedAndDroppedOnTheServersAnswer() throws Exception {
		GameHost.authorize();
		host = GameHost.start().surface();
		request(0x3e9, 1, 4321);
		GameHost.await(() -> isPosted(4321));
		JSONObject score = posted(4321);
		assertEquals("", score.getString("label"));
		// The hash is the SHA-1 hex of the post's own nonce followed by the score digits, so it
		// differs on every post.
		assertEquals(GameHost.sha1Hex(score.getString("nonce") + "4321"), score.getString("hash"));
		// The score stays in prefs until the server has answered.
		GameHost.await(() -> !prefs().contains("score"));
	}

	@Test
	public void scoreIsKeptWhileItFailsAndPostedAfterARestart() throws Exception {
		ApiServer.stop();
		GameHost.authorize();
		host = GameHost.start().surface();
		request(0x3e9, 1, 777);
		// Gives the failed send time to happen; the score must still sit in prefs under "score".
		Thread.sleep(1000);
		assertTrue(prefs().getString("score", "").contains("\"777\""));

		host.finish();
		GameHost.newProcess();
		server = ApiServer.start();
		server.addConsumer(GameHost.CONSUMER_KEY, GameHost.CONSUMER_SECRET);
		GameHost.authorize();
		// No surface here: the kept score goes out once the host starts again and the server is
		// back.
		host = GameHost.start();
		GameHost.await(() -> isPosted(777));
		GameHost.await(() -> !prefs().contains("score"));
	}

	@Test
	public void scoreStaysQueuedUnsentWhenTheAppCheckRefused() throws Exception {
		// No GameHost.authorize, so the app check refuses.
		host = GameHost.start().surface();
		request(0x3e9, 1, 555);
		Thread.sleep(1000);
		assertTrue(prefs().getString("score", "").contains("\"555\""));
		assertNull(posted(555));
	}

	/**
	 * Reads the dialog's page data through the object the WebView exposes to JavaScript under the
	 * js_interface_name string, calling the named getter reflectively.
	 */
	static String page(Dialog dialog, String getter) {
		WebView web = (WebView) dialog.findViewById(R.id.dialog_web);
		Object content = shadowOf(web).getJavascriptInterface(web.getContext().getString(R.string.js_interface_name));
		return ReflectionHelpers.callInstanceMethod(content, getter);
	}

	List<String> messages() {
		// Each NvSendMsg as "msg,prm", so "2,0" means message 2 with parameter 0.
		return ShdLib.messages().stream().map(m -> m[0] + "," + m[1]).toList();
	}

	@Test
	public void rankingDialogShowsTheScoreOnceAndTellsTheEngineWhenClosed() {
		host = GameHost.start().surface();
		request(0x3ea, 1, 500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) dialog.findViewById(R.id.dialog_web);
		assertEquals(Domain.getMoodRankingPostContentPreviousUrl(), shadowOf(web).getLastLoadedUrl());
		assertEquals("<a href=\"tvapp15970://start\">Destroy Gunners</a> I scored 500 points!", page(dialog, "getText"));

		request(0x3ea, 1, 600);
		// A second ranking request while the dialog is open shows no new dialog: the count of
		// dialogs ever shown stays 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		dialog.findViewById(R.id.dismiss_dialog).performClick();
		GameHost.idle();
		assertTrue(!dialog.isShowing() && !host.game.GetRanKingDialogFlag());
		// Closing tells the engine with message 2, parameter 0.
		assertEquals("2,0", messages().get(messages().size() - 1));
		request(0x3ea, 1, 600);
		// With the flag cleared, the next request opens a new dialog, so the shown count reaches
		// 2.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void adStripIsShownAndRemovedAtTheBottomOfTheGameView() {
		host = GameHost.start().surface();
		// 0x3eb shows the ad strip and 0x3ec removes it; both requests carry no parameters.
		request(0x3eb, 0);
		AdlantisView ad = Start.find(host.game.m_Affiliate.m_RelativeLayout, AdlantisView.class);
		assertTrue(ad.isShown());
		assertEquals("AD", ad.getText().toString());
		View strip = host.game.m_Affiliate.m_AdBase;
		// The strip sits flush with the bottom edge of the game view.
		assertEquals(host.game.m_DGuns.m_View.getBottom(), strip.getBottom());
		request(0x3ec, 0);
		assertNull(Start.find(host.game.m_Affiliate.m_RelativeLayout, AdlantisView.class));
		request(0x3eb, 0);
		assertNotNull(Start.find(host.game.m_Affiliate.m_RelativeLayout, AdlantisView.class));
	}

	@Test
	public void storeRequestOpensTheMarketPage() {
		host = GameHost.start().surface();
		ShdLib.requestStorePage();
		// ShdLib sets jni_cmd_f during this frame's draw, and the renderer acts on it afterwards.
		host.frame();
		Intent intent = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.DGunsZ", intent.getDataString());
		host.frame();
		// getNextStartedActivity takes from the queue of started intents, so null shows the second
		// frame started nothing and the flag fired once.
		assertNull(shadowOf(host.game).getNextStartedActivity());
	}

	@Test
	public void captureOpensTheScreenshotDialogWithTheNextFrame() throws Exception {
		host = GameHost.start().surface();
		View capture = Start.find(host.game.getWindow().getDecorView(), android.widget.Button.class);
		capture.performClick();
		// the frame the GL thread reads: red, as R, G, B, A bytes
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("glReadPixels")) {
				// In glReadPixels(x, y, width, height, format, type, pixels), the seventh argument
				// is the pixel buffer.
				IntBuffer pixels = (IntBuffer) args[6];
				while (pixels.hasRemaining()) {
					pixels.put(0xff0000ff);
				}
			}
			return null;
		});
		host.renderer.onDrawFrame(gl);
		GameHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) dialog.findViewById(R.id.dialog_web);
		assertEquals(Domain.getMoodScreenshotDialogContentUrl(), shadowOf(web).getLastLoadedUrl());
		byte[] png = android.util.Base64.decode(page(dialog, "getImage"), 0);
		// Bytes 1 to 3 of a PNG signature spell "PNG", which shows the base64 image decodes to a
		// PNG.
		assertEquals("PNG", new String(Arrays.copyOfRange(png, 1, 4)));
		// Opening the screenshot dialog sends message 3 with parameter 1, and closing it sends 3
		// with 0.
		assertEquals("3,1", messages().get(messages().size() - 1));

		dialog.findViewById(R.id.dismiss_dialog).performClick();
		GameHost.idle();
		assertEquals("3,0", messages().get(messages().size() - 1));
	}
}
