package unnamed;

import java.util.Map;

/**
 * Red can enemy; its stats, model and weapons come from the ENMY_REDCAN tables.
 */
public final class RedCanEnemy extends Enemy {
	public RedCanEnemy(final String name, final Map properties) {
		// Adds nothing to Enemy; only the type name differs.
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		return "ENMY_REDCAN";
	}
}
