package unnamed;

import java.util.Map;

/**
 * Blue can enemy; its stats, model and weapons come from the ENMY_BLUECAN tables.
 */
public final class BlueCanEnemy extends Enemy {
	public BlueCanEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		return "ENMY_BLUECAN";
	}
}
