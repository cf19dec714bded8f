package unnamed;

/**
 * How an object stands in the way of the others that move into it.
 */
public enum BlockMode {
	/** Stops nothing. */
	NoBlock,
	/** Stops only the player. */
	BlockPlayer,
	/** Stops every object. */
	BlockEveryone,
	/** Stops nothing; it is picked up or set off when touched. */
	Pickable;

	/**
	 * Whether the object meets the other one that moves into it: it stops it, or, when
	 * Pickable, is touched by it (the callers drop the Pickable ones where only stopping counts).
	 */
	public final boolean blocks(final Creature2 other) {
		// A null other is not an instance of Player, so BlockPlayer returns false for it.
		return this == BlockEveryone || this == Pickable || (this == BlockPlayer && other instanceof Player);
	}
}
