/*
 * Checks, under Robolectric, what Gree.init does with stored credentials, how session text is
 * sealed, how Digest reuses its instance, and which service addresses Domain builds. setUp resets
 * the SDK's singletons through GameHost.newProcess, so each test's init runs the app check afresh,
 * and it opens the same preferences file the SDK writes. The credential tests share
 * signedInBefore: it stores a token, starts a stub API server that knows one user, and makes the
 * app check pass. Their results come from init's background thread, so they poll with
 * GameHost.await.
 */
package jp.talveren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.webkit.CookieManager;

import java.security.NoSuchAlgorithmException;

import jp.talveren.android.sdk.util.Digest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shade.DGuns.GameHost;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	Context app;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		GameHost.newProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("Gree", 0);
	}

	/** An earlier sign-in left this token in the prefs; the app check passed. */
	void signedInBefore(String token, String secret) throws Exception {
		// Written before init so restoreCredentials finds it; only "token-1" is known to the stub
		// server.
		prefs.edit().putString("token", token).putString("tokenSecret", secret).commit();
		ApiServer server = ApiServer.start();
		server.addConsumer(GameHost.CONSUMER_KEY, GameHost.CONSUMER_SECRET);
		server.addUser("token-1", "secret-1", "Kazu", "1001");
		GameHost.authorize();
		assertTrue(Gree.getInstance().init(app));
	}

	@Test
	public void storedTokenFetchesTheUserAndSetsTheSessionCookie() throws Exception {
		signedInBefore("token-1", "secret-1");
		// update runs on the thread init started, so the test polls for the cookie for up to five
		// seconds.
		GameHost.await(() -> CookieManager.getInstance().getCookie(Domain.getRootDomain()) != null);
		// The session id must be exactly 32 lowercase hex digits.
		assertTrue(CookieManager.getInstance().getCookie(Domain.getRootDomain()).matches(".*gssid=[0-9a-f]{32}.*"));
		assertTrue(UserInfo.hasToken(app));
		assertEquals("Kazu", prefs.getString("nickname", null));
		assertEquals("1001", prefs.getString("userid", null));
		assertEquals("token-1", prefs.getString("token", null));
	}

	@Test
	public void refusedTokenClearsTheStoredCredentials() throws Exception {
		signedInBefore("token-unknown", "secret-x");
		// The server refuses this token, and the test waits for the background thread to remove
		// it.
		GameHost.await(() -> !prefs.contains("token"));
		assertNull(prefs.getString("tokenSecret", null));
		assertFalse(UserInfo.hasToken(app));
	}

	@Test
	public void sessionTextDecryptsOnlyUnderTheKeyAndDeviceItWasEncryptedWith() {
		// The device id is changed between sealing and opening further down.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		String sealed = UserInfo.encryptSession("open-key", "gssid=abc", app);
		assertNotEquals("gssid=abc", sealed);
		assertEquals("gssid=abc", UserInfo.decryptSession("open-key", sealed, app));
		// A wrong key must give null rather than throw.
		assertNull(UserInfo.decryptSession("other-key", sealed, app));
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
		// Same key on another device id must also give null, so the device id has to take part in
		// the sealing.
		assertNull(UserInfo.decryptSession("open-key", sealed, app));
	}

	@Test
	public void digestHashesEachInputAfresh() throws Exception {
		Digest digest = new Digest("SHA-1");
		// Hashing another input first would change the next result if state leaked between calls.
		digest.getDigestInString("something else");
		// The expected value is the well-known SHA-1 of "abc".
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", digest.getDigestInString("abc"));
		// SHA-1 gives 20 bytes even for empty input.
		assertEquals(20, digest.getDigestInByteArray(new byte[0]).length);
		try {
			new Digest("NO-SUCH");
			fail();
		} catch (NoSuchAlgorithmException expected) {
		}
	}

	@Test
	public void serviceUrlsAreBuiltFromTheProductionHosts() {
		assertEquals("http://os.talveren.jp/api/rest", Domain.getApiEndpoint());
		assertEquals("https://os.talveren.jp/api/rest", Domain.getSecureApiEndpoint());
		assertEquals("https://open.talveren.jp/oauth/request_token", Domain.getOauthRequestTokenEndpoint());
		assertEquals("http://tgames.talveren.jp/?mode=component&act=mood_write&next=ranking", Domain.getMoodRankingPostContentPreviousUrl());
		assertEquals("http://tgames.talveren.jp/?mode=component&act=mood_screenshot", Domain.getMoodScreenshotDialogContentUrl());
		// The host match must ignore case and reject null.
		assertTrue(Domain.isMainBrowserUrl("http://T.talveren.jp/x"));
		assertFalse(Domain.isMainBrowserUrl("http://pf.talveren.jp/"));
		assertFalse(Domain.isMainBrowserUrl(null));
		assertTrue(Domain.isProduction());
	}
}
