/*
 * Dual-fire weapon shooting artillery shells from the armor pool. Before the base setup, each
 * shell is aimed first at the aim point and then at the target unit's center, so the target unit
 * wins when both exist.
 */
package unnamed;

public final class RocketWeapon extends WeaponBase {

	public RocketWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, ArtilleryShell.class, Player.current.getArmorPool(), weaponSlot);
		this.dualFire = true;
	}

	@Override
	public final void initProjectile(final Projectile projectile) {

		if (projectile instanceof ArtilleryShell) {
			if (this.aimTarget != null) {
				((ArtilleryShell) projectile).setTarget(this.aimTarget);
			}

			if (this.getTargetUnit() != null) {
				((ArtilleryShell) projectile).setTarget(this.getTargetUnit().getCenterPoint());
			}
		}

		super.initProjectile(projectile);
	}
}
