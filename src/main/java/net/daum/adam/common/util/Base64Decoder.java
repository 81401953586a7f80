package net.daum.adam.common.util;

/**
 * The state of one Base64 decoding: the output buffer and how much of it has been filled. The
 * decoding itself is the platform's (android.util.Base64, whose flags these are).
 */
class Base64Decoder {
	/** The decoded bytes **/
	byte[] output;

	/** How many bytes of output are filled **/
	int outputLength;

	private final int flags;

	Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	/**
	 * Decodes len bytes of input from offset into output; false for bad input.
	 */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		try {
			byte[] decoded = android.util.Base64.decode(input, offset, len, flags);
			// If output is too small, arraycopy throws before copying, so false is returned and
			// outputLength keeps its old value.
			System.arraycopy(decoded, 0, output, 0, decoded.length);
			outputLength = decoded.length;
			return true;
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
