package unnamed;

/**
 * Plays its "charge" sound when a shooting cycle starts, so the target hears the shot coming
 * before the start delay runs out.
 */
public final class SoundEffectWeapon extends ConfigurableWeapon {

	public SoundEffectWeapon(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void start() {
		super.start();
		// Played after super.start, once for each cycle started.
		this.playSound("charge");
	}
}
