package unnamed;

import java.util.Map;

/**
 * Second fatman enemy; its stats, model and weapons come from the ENMY_FATMAN2 tables.
 */
public final class SecondFatmanEnemy extends Enemy {
	public SecondFatmanEnemy(final String name, final Map properties) {
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		// This name selects the ENMY_FATMAN2 tables. Changing it changes the stats, model and
		// weapons.
		return "ENMY_FATMAN2";
	}
}
