/*
 * WeaponBase firing GreenWave projectiles from the player's energy pool, with no behavior of its
 * own.
 */
package unnamed;

public final class PistolWeapon extends WeaponBase {

	public PistolWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, GreenWave.class, Player.current.getEnergyPool(), weaponSlot);
	}
}
