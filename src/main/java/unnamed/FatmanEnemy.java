package unnamed;

import java.util.Map;

/**
 * Fatman enemy; its stats, model and weapons come from the ENMY_FATMAN tables.
 */
public final class FatmanEnemy extends Enemy {
	public FatmanEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// Type name that selects this enemy's ENMY_FATMAN tables.
		return "ENMY_FATMAN";
	}
}
