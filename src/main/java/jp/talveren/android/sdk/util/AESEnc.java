package jp.talveren.android.sdk.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under a 256-bit key, the SHA-256 of the key text. The ciphertext is the Base64 of a
 * random 12-byte IV followed by the sealed text, so decrypting under another key fails.
 */
public class AESEnc {
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}

	public static String encrypt(String key, String plaintext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeBytes(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
	}

	public static String decrypt(String key, String ciphertext) throws Exception {
		byte[] data = android.util.Base64.decode(ciphertext, android.util.Base64.DEFAULT);
		byte[] iv = java.util.Arrays.copyOf(data, IV_LENGTH);
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}
}
