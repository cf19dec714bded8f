/*
 * Pellet weapon firing bullets from the ammo pool. fireShot turns each pellet's horizontal
 * direction by an offset from its index, adds a small random vertical jitter, and clears the
 * target unit before the base fire.
 */
package unnamed;

public final class ScatterWeapon extends WeaponBase {

	public ScatterWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, Bullet.class, Player.current.getAmmoPool(), weaponSlot);
	}

	@Override
	protected final void fireShot(final int bullet, final Vector32 position, final Vector32 velocity) {

		final Vector32 temp = velocity.copy();
		
		// Fan the pellets out around the original direction
		float alpha = temp.angleToXAxis() + (0.45f * bullet / this.shotCount - 0.225f);

		final Vector32 dir = velocity.copy().normalize();

		final Vector32 vec = Vector32.of(dir.x, dir.y, 0);

		// Dividing by s multiplies by the unit direction's horizontal length, so x and y take that
		// length, not the original speed.
		float s = 1f / vec.length();

		vec.free();

		temp.x = ( (float) Math.cos(alpha) / s);
		temp.y = ( (float) Math.sin(alpha) / s);

		// Adds up to ±1/16 to the unit direction's z.
		temp.z = dir.z + ((float) Math.random() - 0.5f) / 8;

		this.targetUnit = null;

		super.fireShot(bullet, position, temp);
	}
}
