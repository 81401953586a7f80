package net.daum.adam.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash utilities
 */
public final class HashUtils {
	private HashUtils() {
	}

	/**
	 * Hash the UTF-8 bytes of the text with the given algorithm.
	 * 
	 * @param text the text to hash
	 * @param algorithm the digest algorithm, such as "SHA-1"
	 * @return the digest as lower-case hexadecimal text
	 */
	public static String hash(String text, String algorithm) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		byte[] bytes = digest.digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking drops the sign extension of negative bytes; two digits per byte keep leading
			// zeros: 0x05 gives "05", 0xAB gives "ab".
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
