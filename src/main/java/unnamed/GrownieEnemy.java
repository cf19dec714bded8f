package unnamed;

import java.util.Map;

/**
 * Grownie enemy; its stats, model and weapons come from the ENMY_GROWNIE tables.
 */
public final class GrownieEnemy extends Enemy {
	public GrownieEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// Type name that selects this enemy's ENMY_GROWNIE tables.
		return "ENMY_GROWNIE";
	}
}
