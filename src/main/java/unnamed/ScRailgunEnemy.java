package unnamed;

import java.util.Map;

/**
 * SwapCo railgun soldier: aims like the other SwapCo soldiers and drops energy cells.
 */
public final class ScRailgunEnemy extends ScuziEnemy {
	public ScRailgunEnemy(final String name, final Map properties) {
		super(name, properties);
		// This runs after super, so it replaces any drop the parent constructor set.
		this.dropItem = "cell";
	}

	@Override
	public final String getTypeName() {
		return "ENMY_SCRAILGUN";
	}
}
