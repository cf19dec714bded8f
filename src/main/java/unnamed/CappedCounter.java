package unnamed;

/**
 * Counter that starts full at the given maximum, e.g. an enemy's unlimited shot supply.
 */
public final class CappedCounter extends BoundedValue {
	public CappedCounter(final int max) {
		this.max = max;
		// Starts full. With Integer.MAX_VALUE, the supply does not run out.
		this.value = max;
	}
}
