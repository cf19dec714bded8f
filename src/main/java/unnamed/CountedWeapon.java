package unnamed;

/**
 * Weapon that keeps its own ammo, max ammo and clip size counters, set and read here only.
 */
public abstract class CountedWeapon extends Weapon {

	protected int ammo = 1;
	protected int maxAmmo = 1;
	protected int clipSize = 1;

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
		// A zero timer lets the next step end the current shoot or reload phase.
		timer = 0f;
	}
}
