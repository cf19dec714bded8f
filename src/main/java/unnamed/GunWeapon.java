package unnamed;

/**
 * A cartridge weapon that fires bullets straight at the aim with the base behaviour.
 */
public final class GunWeapon extends WeaponBase {

	public GunWeapon(final Player owner, final WeaponSlot weaponSlot) {
		// Bullets draw from the ammo pool, not the armor pool.
		super(owner, Bullet.class, Player.current.getAmmoPool(), weaponSlot);
	}
}
