package unnamed;

import java.util.Map;

/**
 * Vile enemy; its stats, model and weapons come from the ENMY_VILE tables.
 */
public final class VileEnemy extends Enemy {
	public VileEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_VILE tables for stats, model and weapons.
		return "ENMY_VILE";
	}
}
