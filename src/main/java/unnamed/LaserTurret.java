package unnamed;

import java.util.Map;

/**
 * Laser turret that drops energy cells with a drop chance of 30.
 */
public final class LaserTurret extends TurretBase {
	public LaserTurret(final String name, final Map properties) {
		super(name, properties);

		this.dropItem = "cell";
		// These are set after the base constructor, so these values are the ones kept.
		this.dropChance = 30;
	}

	@Override
	public final String getTypeName() {
		return "ENMY_LASERTURRET";
	}
}
