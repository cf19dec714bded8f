package unnamed;

import java.util.Map;

/**
 * SwapCo shotgun soldier: aims like the other SwapCo soldiers and drops cartridges.
 */
public final class ScShotgunEnemy extends ScuziEnemy {
	public ScShotgunEnemy(final String name, final Map properties) {
		// No drop item is set here, so the parent class decides the drop.
		super(name, properties);
	}

	@Override
	public final String getTypeName() {
		return "ENMY_SCSHOTGUN";
	}
}
