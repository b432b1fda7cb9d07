/*
 * Stand-in for greekeystore, AppInfo's native library (installed by Robolectric through
 * robolectric.properties, shadows=). The real one checks the app's signing certificate and holds
 * the platform's app keys. This one authorizes nothing and gives no keys: only a test's own call
 * to acceptForTest makes it accept one hashed signature key and hand out that test's keys.
 */
package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "jp.talveren.android.sdk.AppInfo")
public class GreeKeystore {
	private static final int AUTH_NOTAUTHORIZED = 0;
	private static final int AUTH_AUTHORIZED = 1;

	private static String acceptedKeyHash;
	private static String consumerKey;
	private static String consumerSecret;

	/** For a test only: accept this hashed signature key, and hand out these consumer keys. */
	public static synchronized void acceptForTest(String signatureKeyHashed, String key, String secret) {
		acceptedKeyHash = signatureKeyHashed;
		consumerKey = key;
		consumerSecret = secret;
	}

	/** Back to refusing, as a new process. */
	public static synchronized void reset() {
		acceptedKeyHash = null;
		consumerKey = null;
		consumerSecret = null;
	}

	@Implementation
	protected int authorizeKeyStore(String signatureKeyHashed) {
		synchronized (GreeKeystore.class) {
			return acceptedKeyHash != null && acceptedKeyHash.equals(signatureKeyHashed) ? AUTH_AUTHORIZED : AUTH_NOTAUTHORIZED;
		}
	}

	@Implementation
	protected String getConsumerKeyFromKeyStore() {
		synchronized (GreeKeystore.class) {
			return consumerKey;
		}
	}

	@Implementation
	protected String getConsumerSecretFromKeyStore() {
		synchronized (GreeKeystore.class) {
			return consumerSecret;
		}
	}
}
