package jp.talveren.android.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest of one algorithm. Each call hashes its input alone, so one Digest can be used
 * again and again.
 */
public class Digest {
	private final MessageDigest mDigest;

	public Digest(String algorithm) throws NoSuchAlgorithmException {
		mDigest = MessageDigest.getInstance(algorithm);
	}

	public byte[] getDigestInByteArray(byte[] data) {
		mDigest.reset();
		return mDigest.digest(data);
	}

	/**
	 * The digest of the text's UTF-8 bytes, as lowercase hex.
	 */
	public String getDigestInString(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : getDigestInByteArray(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
