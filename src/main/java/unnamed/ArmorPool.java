package unnamed;

/**
 * The player's armour: a level and its maximum. Setting the maximum clamps the level to it.
 */
public final class ArmorPool {
	private float level = 0;
	private float max = 100;

	public final float getLevel() {
		return this.level;
	}

	public final void setLevel(final float level) {
		this.level = level;
	}

	public final float getMax() {
		return this.max;
	}

	public final void setMax(final float max) {
		this.max = max;
		if (this.level > max)
			this.level = max;
	}
}
