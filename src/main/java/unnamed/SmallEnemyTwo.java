package unnamed;

import java.util.Map;

/**
 * Second small (fried egg) enemy; its stats, model and weapons come from the ENMY_SMALL2 tables.
 */
public final class SmallEnemyTwo extends Enemy {
	public SmallEnemyTwo(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_SMALL2 tables for stats, model and weapons.
		return "ENMY_SMALL2";
	}
}
