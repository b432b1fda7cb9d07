/*
 * Holds the signed-in user's state: the OAuth token pair, user id and nickname kept in the private
 * preferences store, plus an in-memory flag for whether the token was confirmed. update fetches
 * the current user's profile with a signed request. On a 200 it stores the profile, saves the
 * consumer's token pair and marks the token valid; on a non-200 it clears the stored token and
 * profile. updateSessionCookie fetches a fresh session value and hands it to the web view as
 * cookies. The static helpers encrypt and decrypt a session string with a key extended by the
 * device's Android ID.
 */
package jp.talveren.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.talveren.android.sdk.util.AESEnc;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfo {

	// Private member variables
	private static SharedPreferences mSharedPreferences;
	/**
	 * Kept in memory only; it is set through setAccessTokenValidity and starts as false in each
	 * new instance.
	 */
	private boolean mHasAuthenticated = false;
	private CommonsHttpOAuthConsumer mOAuthConsumer;

	public UserInfo(CommonsHttpOAuthConsumer aOAuthConsumer, Context appContext) {
		mSharedPreferences = appContext.getSharedPreferences("Gree", Context.MODE_PRIVATE);
		mOAuthConsumer = aOAuthConsumer;
	}

	// Token decryption & encryption
	public static String decryptSession(String aKeyForSessionOpen, String aCiphertext, Context aContext) {
		// Appends the Android ID to the key when the device reports one and otherwise uses the key
		// as given; encryptSession builds its key the same way, so both must run with the same key
		// and on the same device for a session to round-trip. Any decryption failure is logged and
		// null is returned.
		String aPlaintext = null;
		// android_id is used as part of the session encryption key.
		String anAndroidId = Settings.System.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(anAndroidId != null) {
			aKeyForSessionOpen += anAndroidId;
		} else {
			Log.d("UserInfo_decryptSession()", "AndroidID is null. Is this runnning on Emulator, or non-Android Market supporting device??");
		}
		try {
			aPlaintext = AESEnc.decrypt(aKeyForSessionOpen, aCiphertext);
		} catch (Exception e) {
			Log.d("UserInfo_decryptSession()", "Failed to decrypt session info");
			Log.d("UserInfo_decryptSession()", e.toString());
		}
		return aPlaintext;
	}

	public static String encryptSession(String aKeyForSessionOpen, String aPlaintext, Context aContext) {
		// Builds the key exactly as decryptSession does; any exception from encryption is
		// discarded and null is returned.
		String aCiphertext = null;
		// android_id is used as part of the session encryption key.
		String anAndroidId = Settings.System.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(anAndroidId != null) {
			aKeyForSessionOpen += anAndroidId;
		} else {
			Log.d("UserInfo_encryptSession()", "AndroidID is null. Is this runnning on Emulator, or non-Android Market supporting device??");
		}
		try {
			aCiphertext = AESEnc.encrypt(aKeyForSessionOpen, aPlaintext);
		} catch (Exception e) {
		}
		return aCiphertext;
	}

	public void setAccessTokenValidity(boolean valid) {
		// Records validity both in memory and as "hasToken"; marking it invalid also deletes the
		// stored token, secret, user id and nickname, so restoreCredentials fails until new
		// credentials are saved.
		mHasAuthenticated = valid;
		SharedPreferences.Editor anEditor = mSharedPreferences.edit();
		if (valid) {
			anEditor.putBoolean("hasToken", true);
		} else {
			anEditor.putBoolean("hasToken", false);
			anEditor.remove("token");
			anEditor.remove("tokenSecret");
			anEditor.remove("userid");
			anEditor.remove("nickname");
		}
		anEditor.commit();
	}

	public static boolean hasToken(Context appContext) {
		// Reads the static store, so a UserInfo must have been constructed before this is called;
		// the context argument is not read.
		return mSharedPreferences.getBoolean("hasToken", false);
	}
	
	public boolean hasAuthenticated() {
		return mHasAuthenticated;
	}
	
	// Session cookie management
	public boolean updateSessionCookie(Context appContext) {
		// Makes one network request and returns false without touching cookies when no session
		// comes back. On success it enables cookies, clears expired ones, and sets four cookies on
		// the root domain: a user-agent type, the SDK version, the app's URL scheme and gssid
		// holding the new session. The final sync then flushes them.
		String aSessionStr = getNewSessionFromPlatform();
		if(aSessionStr != null)
		{
			// gssid has valid new session value. Set cookie for webview.
			CookieManager cookieManager = CookieManager.getInstance();
			// The sync manager has to be created here, before getInstance is called at the end of
			// this block.
			CookieSyncManager.createInstance(appContext);
			cookieManager.setAcceptCookie(true);
			cookieManager.removeExpiredCookie();

			String cookieDomain = Domain.getRootDomain();
			cookieManager.setCookie(cookieDomain, appContext.getString(R.string.ua_type_cookie)); 
			cookieManager.setCookie(cookieDomain, "androidSDKVersion=" + Gree.getVersion()); 
			cookieManager.setCookie(cookieDomain, String.format(appContext.getString(R.string.url_scheme_cookie_format), appContext.getString(R.string.app_id)));  
			cookieManager.setCookie(cookieDomain, "gssid="+aSessionStr); 
			CookieSyncManager.getInstance().sync();
		}
		else
		{
			return false;
		}
		return true;
	}

	private String getNewSessionFromPlatform() {
		// Requests a new session with a signed GET and returns the "gssid" string inside the
		// "entry" object of a 200 response. Any other status, a signing or I/O failure, or a body
		// without those members gives null.
		String rv = null;
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), Gree.getTimeoutForInternalHTTPConnection());
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Gree.getHTTPUAString());
			HttpGet httpget = new HttpGet(Domain.getApiEndpoint()
					+ "/touchsession/@me/@self");

			Gree.getInstance().signHttpGet(httpget);
			
			HttpResponse response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String responseString = "";
				String responseLine = "";
				while ((responseLine = br.readLine()) != null) {
					responseString += responseLine;
				}
				br.close();

				JSONObject oRoot = new JSONObject(responseString);
				JSONObject oEntry = oRoot.getJSONObject("entry");
				rv  = oEntry.getString("gssid");
        
			} else {
				Log.d("UserInfo_getNewSessionFromPlatform()","request gets non 200 response: ["+ response.getStatusLine().getStatusCode() + "]");
			}
			httpclient.getConnectionManager().shutdown();

		} catch (OAuthMessageSignerException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		} catch (OAuthExpectationFailedException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		} catch (OAuthCommunicationException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		} catch (ClientProtocolException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		} catch (IOException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		} catch (JSONException e) {
			Log.d("UserInfo_getNewSessionFromPlatform()", e.toString());
		}
		
		return rv;
	}

	// @me info fetch:
	public int update() {
		// Returns 0 whenever a response arrived, whether 200 or not, -1 for an I/O failure and -2
		// for signing, protocol or JSON failures. A 200 stores the display name and id, saves the
		// consumer's token pair and then marks the token valid; a non-200 marks it invalid, which
		// clears the stored credentials. Both response paths report the network as connected.
		int rv = 0;
		try {
			String aParams = "?fields=displayName,id";
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), Gree.getTimeoutForInternalHTTPConnection());
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Gree.getHTTPUAString());
			HttpGet httpget = new HttpGet(Domain.getApiEndpoint()
					+ "/people/@me/@self" + aParams);

			Gree.getInstance().signHttpGet(httpget);
			
			HttpResponse response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String responseString = "";
				String responseLine = "";
				while ((responseLine = br.readLine()) != null) {
					responseString += responseLine;
				}
				br.close();

				// A missing "entry" or "displayName" throws before anything is stored, while a
				// missing "id" throws after the nickname is saved; either case gives -2 and leaves
				// the token flag unchanged.
				JSONObject oRoot = new JSONObject(responseString);
				JSONObject oEntry = oRoot.getJSONObject("entry");

				setNickname(oEntry.getString("displayName"));
				setUserId(oEntry.getString("id"));
				saveCredentials();
				setAccessTokenValidity(true);
				Gree.getInstance().setNetworkConnected(true);
			} else {
				Log.d("UserInfo", "request gets non 200 response: ["+ response.getStatusLine().getStatusCode() + "]");
				setAccessTokenValidity(false);
				Gree.getInstance().setNetworkConnected(true);
			}
			httpclient.getConnectionManager().shutdown();
		} catch (OAuthMessageSignerException e) {
			Log.d("UserInfo", e.toString());
			// Signing failures invalidate the stored token, while a communication failure below
			// leaves it in place.
			setAccessTokenValidity(false);
			rv = -2;
		} catch (OAuthExpectationFailedException e) {
			Log.d("UserInfo", e.toString());
			setAccessTokenValidity(false);
			rv = -2;
		} catch (OAuthCommunicationException e) {
			Log.d("UserInfo", e.toString());
			rv = -2;
		} catch (ClientProtocolException e) {
			Log.d("UserInfo", e.toString());
			rv = -2;
		} catch (IOException e) {
			// Caught after its subclass ClientProtocolException, so only other I/O errors give -1.
			Log.d("UserInfo", e.toString());
			rv = -1;
		} catch (JSONException e) {
			Log.d("UserInfo", e.toString());
            rv = -2;
		}
		return rv;
	}

	public void setNickname(String aNickname) {
		// Each setter commits at once, so the value is already written when it returns.
		SharedPreferences.Editor anEditor = mSharedPreferences.edit();
		anEditor.putString("nickname", aNickname);
		anEditor.commit();
	}

	public String getNickname() {
		return mSharedPreferences.getString("nickname", null);
	}

	public void setUserId(String anUserId) {
		SharedPreferences.Editor anEditor = mSharedPreferences.edit();
		anEditor.putString("userid", anUserId);
		anEditor.commit();
	}

	public String getUserId() {
		return mSharedPreferences.getString("userid", null);
	}

	// Access token management:	
	public boolean restoreCredentials() {
		// Loads the saved token pair into the OAuth consumer; it returns false and leaves the
		// consumer unchanged when either half is missing, as happens after
		// setAccessTokenValidity(false).
		boolean isSuccess = true;
		String aTokenString = mSharedPreferences.getString("token", null);
		String aTokenSecretString = mSharedPreferences.getString("tokenSecret",
				null);
		if (aTokenString == null || aTokenSecretString == null) {
			isSuccess = false;
		} else {
			mOAuthConsumer.setTokenWithSecret(aTokenString,
					aTokenSecretString);
		}
		return isSuccess;
	}

	public void saveCredentials() {
		// Saves whatever token pair the consumer holds at the moment, so it must run after the
		// consumer has its token; update calls it on each 200.
		SharedPreferences.Editor anEditor = mSharedPreferences.edit();
		anEditor.putString("token", mOAuthConsumer.getToken());
		anEditor.putString("tokenSecret", mOAuthConsumer.getTokenSecret());
		anEditor.commit();
	}
}
