package unnamed;

import java.util.Map;

/**
 * Brownie enemy; its stats, model and weapons come from the ENMY_BROWNIE tables.
 */
public final class BrownieEnemy extends Enemy {
	public BrownieEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		return "ENMY_BROWNIE";
	}
}
