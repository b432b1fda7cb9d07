/*
 * Authorizes the host app against a native key store and holds the consumer key and secret that
 * the store releases. initAppInfo stores the id and full name, digests a signing certificate
 * together with the id, and hands the result to the native authorizeKeyStore. Only an
 * AUTH_AUTHORIZED result loads the key and secret; any other status clears them. The static
 * initializer loads the native library when the class initializes, and every native method depends
 * on that load.
 */
package jp.talveren.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.NoSuchAlgorithmException;

import jp.talveren.android.sdk.util.Base64;
import jp.talveren.android.sdk.util.Digest;

class AppInfo {
	public static final int AUTH_BADACCESS = -1;
	public static final int AUTH_AUTHERROR = -2;

	private String mConsumerKey = null;
	private String mConsumerSecret = null;
	private String mApplicationId = null;
	private String mApplicationFullName = null;

	/**
	 * Starts as AUTH_NOTAUTHORIZED and changes only in initAppInfo, after both digest steps
	 * succeed.
	 */
	private int mAuthStatus = AUTH_NOTAUTHORIZED;
	public static final int AUTH_NOTAUTHORIZED = 0;
	public static final int AUTH_AUTHORIZED = 1;

	public AppInfo() {
	}

	public int initAppInfo(String app_id, String app_fullname, Context activity) {
		// Returned when the package lookup or the algorithm lookup throws. Those paths leave
		// mAuthStatus and the stored key and secret as they were.
		int result = AUTH_AUTHERROR;
		setApplicationId(app_id);
		setApplicationFullName(app_fullname);

		String signatureKeyHashed;
		PackageManager pm = activity.getPackageManager();
		try {
			final Digest digest = new Digest("SHA-1");
			// Only signatures[0] of the package named by app_activity_package_name is used. Its
			// bytes are digested with the "SHA-1" Digest and Base64-encoded, then the application
			// id is appended (a null id appends "null"), and the joined string is digested again.
			String signatureStr = Base64.encodeBytes(digest.getDigestInByteArray(pm.getPackageInfo(activity.getString(R.string.app_activity_package_name),
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray()));
			String signatureKey = signatureStr + getApplicationId();
			signatureKeyHashed = digest.getDigestInString(signatureKey);

		} catch (PackageManager.NameNotFoundException e) {
			Log.d("AppInfo_initAppInfo", e.toString());
			return result;
		} catch (NoSuchAlgorithmException e) {
			Log.d("AppInfo_initAppInfo", e.toString());
			return result;
		}

		mAuthStatus = authorizeKeyStore(signatureKeyHashed);
		if (mAuthStatus == AUTH_AUTHORIZED) {
			mConsumerKey = getConsumerKeyFromKeyStore();
			mConsumerSecret = getConsumerSecretFromKeyStore();
		} else {
			mConsumerKey = null;
			mConsumerSecret = null;
		}

		result = mAuthStatus;
		return result;
	}

	public String getConsumerKey() {
		return mConsumerKey;
	}

	public String getConsumerSecret() {
		return mConsumerSecret;
	}

	public void setApplicationId(String app_id) {
		mApplicationId = app_id;
	}

	public String getApplicationId() {
		return mApplicationId;
	}

	public void setApplicationFullName(String app_fullname) {
		mApplicationFullName = app_fullname;
	}

	public String getApplicationFullName() {
		return mApplicationFullName;
	}

	@Override
	public String toString() {
		String tmp = "";
		tmp += "Application ID: " + getApplicationId() + "\n";
		tmp += "Application Full Name: " + getApplicationFullName() + "\n";
		tmp += "Consumer Key: " + getConsumerKey() + "\n";
		tmp += "Consumer Secret: " + getConsumerSecret() + "\n";
		return tmp;
	}

	//native functions
	private native int authorizeKeyStore(String signatureKeyHashed);

	public native String getKeyForSessionOpen();

	public native String getConsumerKeyFromKeyStore();
	public native String getConsumerSecretFromKeyStore();

	static {
		System.loadLibrary("greekeystore");
	}
}
