package unnamed;

/**
 * Spreads the shots of each volley evenly over about 2 radians, from -1 towards +1 around the
 * aim.
 */
public final class SpreadLauncher extends ConfigurableWeapon {

	public SpreadLauncher(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		// A single shot, or none, goes through the normal, unturned path.
		if (this.shotCount <= 1) {
			super.fireShot(shot, position, direction);
			return;
		}
		// With 4 shots the turns are -1, -0.5, 0 and 0.5, so the last shot never reaches +1.
		this.launchTurned(position, direction, 2f * shot / this.shotCount - 1f);
	}
}
