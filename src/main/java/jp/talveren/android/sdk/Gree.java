/*
 * Holds one process-wide instance that gates the rest of the SDK on an app check. init runs that
 * check once, builds the OAuth consumer from the key pair AppInfo holds when the check passes, and
 * creates the UserInfo. When stored credentials exist, init refreshes the user and session cookie
 * off the calling thread, then starts the score queue. Signing goes through consumer(), which
 * refuses while the check has not passed. Scores become maps carrying a nonce and hash, and the
 * queue posts them later. init must run before getApplicationURL, which reads the context init
 * stores.
 */
package jp.talveren.android.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.talveren.android.sdk.util.Digest;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * The SDK's entry point: runs the app check, holds the OAuth consumer that signs the platform's
 * API calls, and starts the user session and the score queue.
 */
public class Gree {
	private static final String VERSION = "1.0.0";
	private static final int TIMEOUT_FOR_INTERNAL_HTTP_CONNECTION = 10000;

	/**
	 * Created lazily by getInstance and never replaced, so every caller shares the same context,
	 * consumer and user state.
	 */
	private static Gree mInstance = null;

	private Context mContext;
	private AppInfo mAppInfo;
	private CommonsHttpOAuthConsumer mOAuthConsumer;
	private UserInfo mUserInfo;
	private boolean mNetworkConnected = false;

	/**
	 * Synchronized so two threads calling it at once cannot each create an instance.
	 */
	public static synchronized Gree getInstance() {
		if (mInstance == null) {
			mInstance = new Gree();
		}
		return mInstance;
	}

	/**
	 * Returns whether the app check passed. Only the first call does the work.
	 */
	public synchronized boolean init(Context context) {
		// mAppInfo doubles as the done-once flag and is set before the check runs, so a failed
		// check is not retried; later calls just report whether a consumer exists.
		if (mAppInfo == null) {
			mContext = context.getApplicationContext();
			mAppInfo = new AppInfo();
			// Any status other than AUTH_AUTHORIZED leaves mOAuthConsumer null, which makes init
			// return false and makes the sign methods throw.
			int status = mAppInfo.initAppInfo(context.getString(R.string.app_id), context.getString(R.string.app_fullname), context);
			if (status == AppInfo.AUTH_AUTHORIZED) {
				mOAuthConsumer = new CommonsHttpOAuthConsumer(mAppInfo.getConsumerKey(), mAppInfo.getConsumerSecret());
			}
			// The UserInfo is built even when the consumer is null.
			mUserInfo = new UserInfo(mOAuthConsumer, mContext);
			// The && order means restoreCredentials is only called when a consumer exists.
			if (mOAuthConsumer != null && mUserInfo.restoreCredentials()) {
				// update() and updateSessionCookie() go to the network.
				new Thread(new Runnable() {
					public void run() {
						mUserInfo.update();
						// The session cookie is only set once update has left the user
						// authenticated.
						if (mUserInfo.hasAuthenticated()) {
							mUserInfo.updateSessionCookie(mContext);
						}
					}
				}).start();
			}
			// The queue is started whatever the check's outcome.
			ScoreRequestQueue.getInstance().init(mContext);
		}
		return mOAuthConsumer != null;
	}

	public void signHttpGet(HttpGet request) throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		consumer().sign(request);
	}

	public void signHttpPost(HttpPost request) throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		consumer().sign(request);
	}

	/**
	 * Both sign methods go through here, so a failed check surfaces as an exception they already
	 * declare instead of a NullPointerException.
	 */
	private CommonsHttpOAuthConsumer consumer() throws OAuthExpectationFailedException {
		if (mOAuthConsumer == null) {
			throw new OAuthExpectationFailedException("The app check did not pass: no consumer to sign with.");
		}
		return mOAuthConsumer;
	}

	/**
	 * Queues the score; the queue posts it from its own thread.
	 */
	public void postScoreAsync(int score, String label) {
		Map<String, String> request = new HashMap<String, String>();
		String nonce = UUID.randomUUID().toString();
		request.put("nonce", nonce);
		request.put("score", String.valueOf(score));
		request.put("label", label);
		try {
			// The hash covers the nonce followed by the decimal score: nonce "n" with score 120
			// hashes "n120".
			request.put("hash", new Digest("SHA-1").getDigestInString(nonce + score));
		} catch (NoSuchAlgorithmException e) {
			// Without SHA-1 the score is logged and dropped; nothing reaches the queue.
			Log.d("Gree_postScoreAsync", e.toString());
			return;
		}
		ScoreRequestQueue.getInstance().setObject(request);
	}

	public String getApplicationURL() {
		// Needs init first, since mContext is null until then.
		return String.format(mContext.getString(R.string.app_intent_url_format), mContext.getString(R.string.app_id));
	}

	public void setNetworkConnected(boolean connected) {
		mNetworkConnected = connected;
	}

	public static String getVersion() {
		return VERSION;
	}

	public static String getHTTPUAString() {
		return "TalverenAndroidSDK/" + VERSION + " (Android " + Build.VERSION.RELEASE + ")";
	}

	public static int getTimeoutForInternalHTTPConnection() {
		return TIMEOUT_FOR_INTERNAL_HTTP_CONNECTION;
	}
}
