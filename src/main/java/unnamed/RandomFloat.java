/*
 * A base value with a symmetric spread that nextValue draws from; negatives can be turned into 0.
 */
package unnamed;

public final class RandomFloat {

	private float deviation;

	float base;

	private boolean negativeAllowed = true;

	public RandomFloat(float base, float deviation) {
		super();
		this.deviation = deviation;
		this.base = base;
	}

	/**
	 * Parses "base/deviation", e.g. "2/0.5" spreads from 1.5 to 2.5.
	 */
	public RandomFloat(String line) {
		super();
		String[] parts = line.split("/");
		this.base = Float.parseFloat(parts[0]);
		this.deviation = Float.parseFloat(parts[1]);
	}

	public final float nextValue(boolean seeded) {
		final float value = (float) ((seeded ? LcgRandom.randomDouble() * 2.0d * (double) deviation
				: LcgRandom.shared.nextDouble() * 2 * (double) deviation) + (double) this.base - (double) deviation);
		return value < 0 && !negativeAllowed ? 0 : value;
	}

	/**
	 * With false, nextValue gives 0 instead of any negative value.
	 */
	public final RandomFloat allowNegative(boolean allowed) {
		this.negativeAllowed = allowed;
		return this;
	}
}
