package unnamed;

import java.util.Map;

/**
 * Spirit enemy; its stats, model and weapons come from the ENMY_SPIRIT tables.
 */
public final class SpiritEnemy extends Enemy {
	public SpiritEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_SPIRIT tables for stats, model and weapons.
		return "ENMY_SPIRIT";
	}
}
