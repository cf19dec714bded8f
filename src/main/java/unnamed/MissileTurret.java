package unnamed;

import java.util.Map;

/**
 * Missile turret that drops rockets with a drop chance of 30.
 */
public final class MissileTurret extends TurretBase {
	public MissileTurret(final String name, final Map properties) {
		super(name, properties);

		this.dropItem = "rocket";
		// Set after the base constructor, so these values are the ones kept.
		this.dropChance = 30;
	}

	@Override
	public final String getTypeName() {
		return "ENMY_MISSILETURRET";
	}
}
