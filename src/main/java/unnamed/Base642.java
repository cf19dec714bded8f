package unnamed;

import java.util.Arrays;

/**
 * Utility class for BASE64 encoding. The BASE64 encoding algorithm encodes any binary data using
 * a restricted set of symbols.
 * <p>
 * Note that padding is used to ensure a size multiple of 4, and corresponding chars are filled 
 * with '='.
 */
public final class Base642 
{
	/** The base conversion table. **/
	private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/** The reverse lookup table from character to index. **/
	private static final int[] REVERSE_INDEX;
	/**
	 * Builds the reverse table; characters outside the alphabet map to -1, and padding maps to 0.
	 */
	static 
	{
		REVERSE_INDEX = new int[256];
		Arrays.fill(REVERSE_INDEX, -1);
		final int length = BASE64_CHARS.length;
		for (int x = 0; x < length; x++) REVERSE_INDEX[BASE64_CHARS[x]] = x;
		REVERSE_INDEX['='] = 0;
	}
  
	/**
	 * Encodes the array of bytes as an array of BASE64 characters.
	 * @param bytes The bytes to encode.
	 * @return The encoded characters.
	 */
	private static char[] encodeChars(byte[] bytes) 
	{
	    final int len = (bytes != null) ? bytes.length : 0;
	    // Each group of 3 bytes becomes 4 characters, rounded up; for example 5 bytes give 2
	    // groups and 8 characters.
	    final int signatures = (len == 0) ? 0 : (len - 1) / 3 + 1;
	    // Null and empty input both encode to an empty string.
	    if (signatures == 0) return new char[0];
	    // The number of bytes in complete groups; for 5 bytes this is 3, leaving 2 for the padded
	    // tail.
	    final int triple = len / 3 * 3;
	    final char[] resultBuffer = new char[signatures << 2];
	    int byte0, byte1, byte2, idx0, idx1, idx2, idx3;
	    for (int jdx = 0, idx = 0; idx < triple; ) 
		{
	    	// Write four chars
	        byte0 = bytes[idx++] & 0xff;byte1 = bytes[idx++] & 0xff;byte2 = bytes[idx++] & 0xff;
	        // Splits the 24 bits into four 6-bit indices; & 0x3f keeps only the low 6 bits of the
	        // shifted part.
	        idx0 = byte0 >>> 2;idx1 = (byte0 << 4 & 0x3f | byte1 >>> 4);
	        idx2 = (byte1 << 2 & 0x3f | byte2 >>> 6);idx3 = byte2 & 0x3f;
	        byte0 = BASE64_CHARS[idx0];byte1 = BASE64_CHARS[idx1];
	        // The table characters are put back into the int variables and cast to char when
	        // stored.
	        byte2 = BASE64_CHARS[idx2];idx3 = BASE64_CHARS[idx3];
	        resultBuffer[jdx++] = (char)byte0;resultBuffer[jdx++] = (char)byte1;resultBuffer[jdx++] = (char)byte2; resultBuffer[jdx++] = (char)idx3;
	    }
	    final int rem = len - triple;
	    if (rem > 0) 
		{
	    	// Prepare the 24 bits number and write four chars
	        byte1 = bytes[triple] & 0xff;
	        // With one leftover byte the second is taken as 0, giving "xx==".
	        byte2 = rem == 2 ? (bytes[len - 1] & 0xff) : 0;
	        idx0 = (byte1 & 0xfc) >> 2;idx1 = (byte1 << 4 & 0x3f | byte2 >>> 4);
            idx2 = byte2 << 2 & 0x3f;
	        resultBuffer[resultBuffer.length - 4] = BASE64_CHARS[idx0];
	        resultBuffer[resultBuffer.length - 3] = BASE64_CHARS[idx1];
	        // Two leftover bytes give three characters and one '='.
	        resultBuffer[resultBuffer.length - 2] = (rem == 2 ? BASE64_CHARS[idx2] : '=');
	        resultBuffer[resultBuffer.length - 1] = '=';
	    }
	    return resultBuffer;
	}
  
	/**
	 * Encodes the specified bytes to BASE64.
	 * @param bytes The bytes to encode.
	 * @return The resulting string.  
	 */
	public static final String encode(byte[] bytes) 
	{
		return new String(encodeChars(bytes));
	}
}
