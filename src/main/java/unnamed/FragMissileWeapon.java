package unnamed;

/**
 * Fires cluster missiles that scatter artillery shells around the impact point.
 */
public final class FragMissileWeapon extends WeaponBase {

	public FragMissileWeapon(final Player owner, final WeaponSlot weaponSlot) {
		// Ammunition is taken from Player.current's armor pool.
		super(owner, ClusterMissile.class, Player.current.getArmorPool(), weaponSlot);
		this.dualFire = true;
	}
}
