package unnamed;

/**
 * Fires explosive rockets straight at the aim; homing comes from the weapon's stats.
 */
public final class MissileWeapon extends WeaponBase {

	public MissileWeapon(final Player owner, final WeaponSlot weaponSlot) {
		// Ammo comes from Player.current's armor pool, whatever owner is passed.
		super(owner, Rocket.class, Player.current.getArmorPool(), weaponSlot);
		this.dualFire = true;
	}
}
