package net.daum.adam.common.util;

/**
 * The state of one Base64 decoding: the output buffer and how much of it has been filled.
 * Characters outside the alphabet (such as line breaks) are skipped; '=' padding may end the
 * input.
 */
class Base64Decoder {
	/** Flag: use the URL and file name safe alphabet ('-' and '_' for '+' and '/') **/
	static final int URL_SAFE = 8;

	/** Value of a character that is skipped **/
	private static final int SKIP = -1;

	/** Value of the padding character **/
	private static final int EQUALS = -2;

	/** The decoded bytes **/
	byte[] output;

	/** How many bytes of output are filled **/
	int outputLength;

	/** Value of each character of the alphabet in use **/
	private final int[] alphabet;

	/**
	 * Where the decoding stands: 0-3 = that many characters of a group of four read,
	 * 4 = one '=' read after two characters, 5 = padding complete, 6 = bad input.
	 */
	private int state;

	/** The bits of the group being read **/
	private int value;

	/**
	 * Constructor.
	 * 
	 * @param flags {@link #URL_SAFE} for the URL safe alphabet
	 * @param output the buffer to decode into
	 */
	Base64Decoder(int flags, byte[] output) {
		this.output = output;
		this.alphabet = makeAlphabet((flags & URL_SAFE) != 0);
		this.state = 0;
		this.value = 0;
	}

	private static int[] makeAlphabet(boolean urlSafe) {
		int[] values = new int[256];
		for (int i = 0; i < values.length; i++) {
			values[i] = SKIP;
		}
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
				+ (urlSafe ? "-_" : "+/");
		for (int i = 0; i < chars.length(); i++) {
			values[chars.charAt(i)] = i;
		}
		values['='] = EQUALS;
		return values;
	}

	/**
	 * Decode a range of input into the output buffer.
	 * 
	 * @param input the Base64 text
	 * @param offset where the range starts
	 * @param len the length of the range
	 * @param finish true if this is the last of the input
	 * @return false if the input is not valid Base64
	 */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		if (state == 6) return false;

		int end = offset + len;
		int op = outputLength;
		for (int p = offset; p < end; p++) {
			int d = alphabet[input[p] & 0xff];
			switch (state) {
			case 0:
			case 1:
			case 2:
			case 3:
				if (d >= 0) {
					value = (value << 6) | d;
					state++;
					if (state == 4) {
						output[op++] = (byte) (value >> 16);
						output[op++] = (byte) (value >> 8);
						output[op++] = (byte) value;
						value = 0;
						state = 0;
					}
				} else if (d == EQUALS) {
					if (state == 2) {
						// Two characters give one byte; a second '=' must follow.
						output[op++] = (byte) (value >> 4);
						state = 4;
					} else if (state == 3) {
						// Three characters give two bytes.
						output[op++] = (byte) (value >> 10);
						output[op++] = (byte) (value >> 2);
						state = 5;
					} else {
						state = 6;
						return false;
					}
				}
				break;
			case 4:
				if (d == EQUALS) {
					state = 5;
				} else if (d != SKIP) {
					state = 6;
					return false;
				}
				break;
			case 5:
				if (d != SKIP) {
					state = 6;
					return false;
				}
				break;
			}
		}

		if (finish) {
			// Input without padding may end after two or three characters of a group.
			switch (state) {
			case 1:
				state = 6;
				outputLength = op;
				return false;
			case 2:
				output[op++] = (byte) (value >> 4);
				break;
			case 3:
				output[op++] = (byte) (value >> 10);
				output[op++] = (byte) (value >> 2);
				break;
			case 4:
				state = 6;
				outputLength = op;
				return false;
			}
			value = 0;
			state = 0;
		}

		outputLength = op;
		return true;
	}
}
