package unnamed;

/**
 * Weapon with the burst counters its owner's shooting loop reads: ammo volleys per burst, maxAmmo
 * ticks before the first volley, clipSize ticks before each cooling pass and cooldown ticks of
 * rest after each one.
 */
public abstract class CountedWeapon extends Weapon {

	protected int ammo = 1;
	protected int maxAmmo = 1;
	protected int clipSize = 1;
	/** Rest after each volley; ConfigurableWeapon also adds it to the end of its own burst. */
	public int cooldown = 0;

	public CountedWeapon(Creature owner, Class u, BoundedValue trigger) {
		super(owner, u, trigger);
	}

	public final int getAmmo() {
		return ammo;
	}

	public void onShotFinished() {
	}

	public final void setAmmo(int value) {
		ammo = value;
	}

	public final int getMaxAmmo() {
		return maxAmmo;
	}

	public final void setMaxAmmo(int value) {
		maxAmmo = value;
	}

	public final int getClipSize() {
		return clipSize;
	}

	public final void setClipSize(int value) {
		clipSize = value;
	}

	public final void clearCooldown() {
		// A negative timer lets the next step end the current shoot or reload phase, and marks an
		// idle weapon ready, so that targetAt can start a shot.
		timer = -1f;
	}
}
