package unnamed;

/**
 * Percent chance, 0 to 100, tied to one damage type.
 */
public final class IndexedRef {
	public final DamageType effect;
	public final int chance;

	public IndexedRef(final DamageType effect, final int chance) {
		this.effect = effect;
		// Stored as given; nothing here checks the 0 to 100 range.
		this.chance = chance;
	}
}
