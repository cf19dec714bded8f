package unnamed;

/**
 * Sprays its shots: each one leaves at a random angle of up to 0.15 radians off the aim.
 */
public final class AngledLauncher extends ConfigurableWeapon {

	public AngledLauncher(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		// nextDouble is in [0, 1), so the turn falls in [-0.15, 0.15) radians. For example, 0.9
		// gives 0.12.
		this.launchTurned(position, direction, ((float) LcgRandom.shared.nextDouble() - 0.5f) * 0.3f);
	}
}
