package unnamed;

/**
 * An energy weapon that fires railgun beams with the base behaviour.
 */
public final class RailgunWeapon extends WeaponBase {

	public RailgunWeapon(final Player owner, final WeaponSlot weaponSlot) {
		// Ammo comes from Player.current's energy pool, whatever owner is passed.
		super(owner, Railgun2.class, Player.current.getEnergyPool(), weaponSlot);
	}
}
