/*
 * Linear congruential generator with a shared instance, plus static helpers that skip the seed and
 * use Math.random instead.
 */
package unnamed;

public final class LcgRandom {
	public static LcgRandom shared = new LcgRandom();
	private static long MULTIPLIER = 1103515245L;
	private static long INCREMENT = 12345L;
	private static long MODULUS = 2147483648L;		
	private long seed;
	public final double nextDouble() {
		// Seed and multiplier are both below 2^31, so the product fits in a long. From seed 0 the
		// next seed is 12345, giving 12345 / 2147483648, about 0.0000057.
		seed = (MULTIPLIER * seed + INCREMENT) % MODULUS;
		return (double) seed / (double) MODULUS;
	}
	public final int nextInt(final int maxExclusive) {
		// Truncates toward zero: a draw of 0.73 with maxExclusive 10 gives 7.
		return (int)(nextDouble() * maxExclusive);
	}
	public final void setSeed(int newSeed) {
		seed = (long) newSeed;
	}
	public static int randomInt(final int maxExclusive) {
		return (int)(Math.random() * maxExclusive);
	}
	public static double randomDouble() {
		return Math.random();
	}
}
