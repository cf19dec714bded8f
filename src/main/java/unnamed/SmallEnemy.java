package unnamed;

import java.util.Map;

/**
 * Small egg enemy; its stats, model and weapons come from the ENMY_SMALL tables.
 */
public final class SmallEnemy extends Enemy {
	public SmallEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_SMALL tables for stats, model and weapons.
		return "ENMY_SMALL";
	}
}
