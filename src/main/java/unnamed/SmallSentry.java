package unnamed;

import java.util.Map;

/**
 * Small sentry enemy; its stats, model and weapons come from the ENMY_SMALLSENTRY tables.
 */
public final class SmallSentry extends Enemy {
	public SmallSentry(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_SMALLSENTRY tables for stats, model and weapons.
		return "ENMY_SMALLSENTRY";
	}
}
