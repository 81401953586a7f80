/*
 * Decodes Base64 text or bytes through Base64Decoder, sizing the output buffer from the input
 * length and trimming it to what was written.
 */
package net.daum.adam.common.util;

/**
 * Utility class for Base64 decoding
 */
public class Base64 {
	private Base64() {
	}

	public static byte[] decodeString(String str, int flags) {
		return Base64.decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decodeRange(input, 0, input.length, flags);
	}

	public static byte[] decodeRange(byte[] input, int offset, int len, int flags) {
		// Sizes the buffer as three bytes out for every four bytes in; for example, 8 input bytes
		// give a 6-byte buffer.
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
		// A false result from the decoder means invalid input and becomes an
		// IllegalArgumentException rather than a partial result.
		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		if (decoder.outputLength == decoder.output.length) {
			return decoder.output;
		}
		// Copies only the bytes written; for example, a 6-byte buffer with 4 bytes written becomes
		// a 4-byte array.
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
		return temp;
	}
}
