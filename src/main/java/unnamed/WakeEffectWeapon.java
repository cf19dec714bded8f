package unnamed;

/**
 * Leaves its shots in the owner's wake: they pop up from where the owner stands and fall back,
 * whatever the aim.
 */
public final class WakeEffectWeapon extends ConfigurableWeapon {

	public WakeEffectWeapon(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void fireShot(final int shot, final Vector32 position, final Vector32 direction) {
		final Vector32 up = Vector32.of(0, 0, 1);
		// The aim and the shot index are ignored: every shot goes straight up with no turn.
		this.launchTurned(position, up, 0);
		// The up vector is freed once the shot is launched.
		up.free();
	}
}
