/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet and '=' padding.
 * Encoding packs each 3 input bytes into four 6-bit alphabet indices. Both decoders map characters
 * back through one shared table and skip characters absent from it. They size the output from the
 * count of valid characters minus the padding, then rebuild the bytes from groups of four 6-bit
 * values.
 */
package unnamed;

import java.util.Arrays;

/**
 * Utility class to Base64 encode / decode data.
 */
public final class Base64 {
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Maps a character code to its 6-bit value; -1 marks characters the decoders skip, and '='
	 * maps to 0 so padding adds no bits.
	 */
	private static final int[] decodeTable = new int[256];

	static {
		Arrays.fill(decodeTable, -1);
		for (int i = 0, iS = alphabet.length; i < iS; i++)
			decodeTable[alphabet[i]] = i;
		decodeTable['='] = 0;
	}

	private static char[] encodeChars(byte[] data) {
		int len = data != null ? data.length : 0;
		if (len == 0)
			return new char[0];
		// Output length is the number of 3-byte groups, rounded up, times four; e.g. 4 bytes give
		// (3/3+1)<<2 = 8 characters.
		int len43 = (len - 1) / 3 + 1 << 2;
		int fullSteps = (len / 3) * 3;
		int j = 0;
		int i = 0;
		char[] out = new char[len43];

		while (i < fullSteps) {
			int bits24 = (data[i++] & 0xFF) << 16 | (data[i++] & 0xFF) << 8 | (data[i++] & 0xFF);

			out[j++] = alphabet[(bits24 >>> 18) & 0x3f];
			out[j++] = alphabet[(bits24 >>> 12) & 0x3f];
			out[j++] = alphabet[(bits24 >>> 6) & 0x3f];
			out[j++] = alphabet[bits24 & 0x3f];
		}
		// One or two bytes remain; e.g. a single byte b becomes val = b<<10, so val>>12 holds its
		// top 6 bits and the next index its low 2 bits, followed by "==".
		int left = len - fullSteps;
		if (left > 0) {
			// Pad with trailing '='
			int val = ((data[fullSteps] & 0xFF) << 10) | (left == 2 ? ((data[len - 1] & 0xFF) << 2) : 0);
			out[len43 - 4] = alphabet[val >> 12];
			out[len43 - 3] = alphabet[(val >>> 6) & 0x3f];
			out[len43 - 2] = left == 2 ? alphabet[val & 0x3f] : '=';
			out[len43 - 1] = '=';
		}
		return out;
	}

	public final static byte[] decodeBytes(byte[] data) {
		int len = data.length;
		int len34 = 0;
		for (int k = 0; k < len; k++)
			if (decodeTable[data[k] & 0xff] < 0)
				len34++;

		// The valid characters must form whole groups of four, otherwise the input is rejected
		// with null.
		if (((len - len34) % 4) != 0) {
			return null;
		}

		int padCount = 0;
		for (int i = len; i > 1 && decodeTable[data[--i] & 0xff] <= 0;)
			if (data[i] == '=')
				padCount++;

		// Each valid character carries 6 bits; e.g. "TWE=" gives 4*6>>3 = 3, minus 1 pad, which is
		// 2 bytes.
		int len63 = ((len - len34) * 6 >> 3) - padCount;
		byte dest[] = new byte[len63];

		int d = 0;
		for (int i = 0; d < len63;) {
			// Accumulate a group of 4 bytes (minus padding '=', which decode to 0)
			int accum = 0;
			for (int j = 0; j < 4; j++) {
				int value = decodeTable[data[i++] & 0xff];
				if (value >= 0) {
					accum |= value << (18 - j * 6);
				} else {
					// A skipped character does not use up a slot of the group.
					j--;
				}
			}

			dest[d++] = (byte) (accum >> 16);
			if (d < len63) {
				dest[d++] = (byte) (accum >> 8);
				if (d < len63) {
					dest[d++] = (byte) accum;
				}
			}
		}
		return dest;
	}

	public static final String encode(byte[] data) {
		return new String(encodeChars(data));
	}

	public static final byte[] decode(String encodedValue) {
		int len = encodedValue != null ? encodedValue.length() : 0;
		if (len == 0)
			return new byte[0];

		int len34 = 0;
		for (int k = 0; k < len; k++)
			if (decodeTable[encodedValue.charAt(k)] < 0)
				len34++;
		if (((len - len34) % 4) != 0)
			return null;

		int padCount = 0;
		for (int i = len; i > 1 && decodeTable[encodedValue.charAt(--i)] <= 0;)
			if (encodedValue.charAt(i) == '=')
				padCount++;

		int len63 = ((len - len34) * 6 >> 3) - padCount;
		byte dest[] = new byte[len63];

		int a = 0;
		int i = 0;

		while (i < len63) {
			int accum = 0;
			for (int j = 0; j < 4; j++) {
				int value = decodeTable[encodedValue.charAt(a++)];
				if (value >= 0) {
					accum |= value << (18 - j * 6);
				} else {
					j--;
				}
			}

			dest[i++] = (byte) (accum >> 16);
			if (i < len63) {
				dest[i++] = (byte) (accum >> 8);
				if (i < len63) {
					dest[i++] = (byte) (accum);
				}
			}
		}

		return dest;
	}
}
