package unnamed;

/**
 * Fans the pellets of each volley evenly over 0.45 radians around the aim, like a shotgun.
 */
public final class ScatterLauncher extends ConfigurableWeapon {

	public ScatterLauncher(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void fireShot(final int pellet, final Vector32 position, final Vector32 direction) {
		// With 3 pellets the turns are -0.15, 0 and 0.15 radians. A single pellet flies straight,
		// at 0.
		this.launchTurned(position, direction, 0.45f * (pellet + 0.5f) / this.shotCount - 0.225f);
	}
}
