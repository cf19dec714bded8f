package unnamed;

/**
 * Throws grenades in an arc that flattens as the aim gets farther from the player.
 */
public final class GrenadeWeapon extends WeaponBase {

	/**
	 * Grenades take ammunition from Player.current's armor pool and are fired dual.
	 */
	public GrenadeWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, Grenade.class, Player.current.getArmorPool(), weaponSlot);
		this.dualFire = true;
	}

	@Override
	public final void initProjectile(final Projectile projectile) {
		// The grenade works out its arc from this point when it is launched, so it is set first. A
		// target unit takes precedence over the aim point.
		if (this.aimTarget != null) {
			((Grenade) projectile).setAimPoint(this.aimTarget);
		}
		if (this.getTargetUnit() != null) {
			((Grenade) projectile).setAimPoint(this.getTargetUnit().getCenterPoint());
		}
		// super comes last: the aim point must be set before the arc is worked out at launch.
		super.initProjectile(projectile);
	}
}
