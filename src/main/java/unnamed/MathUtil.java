package unnamed;

/**
 * Small numeric helpers for the per-tile loops.
 */
public final class MathUtil {

	/**
	 * Square roots of 0 to 4095, worked out once; distances in the damage loops stay within it.
	 */
	private static final float[] SQRT = new float[4096];

	static {
		for (int i = 0; i < SQRT.length; i++) {
			SQRT[i] = (float) Math.sqrt(i);
		}
	}

	/**
	 * Square root of a non-negative int, from the table when it is below 4096.
	 */
	public static float sqrtCached(final int n) {
		// n must not be negative, since a negative index throws.
		if (n < SQRT.length) {
			return SQRT[n];
		}
		return (float) Math.sqrt(n);
	}

	public static byte max8(final byte a, final byte b, final byte c, final byte d, final byte e, final byte f, final byte g, final byte h) {
		// Bytes compare as signed values, so -1 is lower than 0.
		return (byte) Math.max(Math.max(Math.max(a, b), Math.max(c, d)), Math.max(Math.max(e, f), Math.max(g, h)));
	}
}
