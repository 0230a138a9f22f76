package com.elnerio.android.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payment server's ciphers: AES with the device's symmetric key, and SHA-256 for PINs.
 */
public final class CryptoUtils {

	/**
	 * AES/ECB/PKCS5Padding with the Base64 key; the result is Base64. A missing key throws.
	 */
	public static String encrypt(String plain, String key) throws LibraryException {
		if (StringUtils.isEmpty(key)) {
			throw new LibraryException("Missing symmetric key");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The decoded key must be 16, 24 or 32 bytes, or init fails and the failure is wrapped
			// below.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// Any failure, including bad Base64 in the key, comes out as LibraryException.
			throw new LibraryException(e);
		}
	}

	/**
	 * SHA-256 as lower-case hex; null for null.
	 */
	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte, so the 32-byte digest always gives 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
