package unnamed;

import java.util.Map;

/**
 * SwapCo shotgun soldier that drops cartridges with a drop chance of 30.
 */
public final class ScShotgunEnemy extends Enemy {
	public ScShotgunEnemy(final String name, final Map properties) {
		super(name, properties);

		this.dropItem = "cartridge";
		this.dropChance = 30;
	}

	/**
	 * Shots leave the gun held in front and to the side, as for the other SwapCo soldiers.
	 */
	@Override
	public final Vector32 getAimOrigin() {
		final Vector32 origin = getCenterPoint();
		origin.addZ(1.0f);
		origin.add(getMoveSource().getVector().copy().scale(1.5f));
		origin.add(getMoveSource().rotate45().rotate45().getVector().copy().scale(0.5f));
		return origin;
	}

	@Override
	public final String getTypeName() {
		return "ENMY_SCSHOTGUN";
	}
}
