/*
 * Dual-fire weapon dropping rockets from above a target point, drawing on the armor pool. fireShot
 * stores the target unit's center as the aim point. It then places each shot along the line from
 * the firing position to that point, raised by a height from the speed stat, falling straight
 * down.
 */
package unnamed;

public final class ShotgunWeapon extends WeaponBase {

	public ShotgunWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, Rocket.class, Player.current.getArmorPool(), weaponSlot);

		// Replaces the WEAP_PELLET count set by the base constructor; level 5 gives 3 + 40/20 = 5.
		this.shotCount = 3 + (this.slot.level << 3) / 20;
		this.dualFire = true;
	}

	@Override
	public final void initProjectile(final Projectile projectile) {
		super.initProjectile(projectile);
		Projectile.init();
		projectile.setTurnRate(0);
	}

	@Override
	protected final void fireShot(final int bullet, final Vector32 position, final Vector32 velocity) {

		Vector32 target = null;

		// The center is copied so the pooled aim point can be freed when the next one replaces it;
		// the target unit is then cleared.
		if (this.getTargetUnit() != null) {
			target = this.getTargetUnit().getCenterPoint().copy();

			final Weapon w = this;
			
			if (w.aimTarget != null) {
				w.aimTarget.free();
			}
			w.aimTarget = target;
			this.targetUnit = null;
		}

		if (this.aimTarget != null) {
			target = this.aimTarget;
		}

		final Vector32 direction = target.copy().add(position.copy().negate());
		final Vector32 relDirection = target.copy();

		final float speed = (250 - calculateStat("WEAP_SPEED", 120));

		final float sq3 = 8;

		// Shifts each shot 8 units along the firing line for each bullet index above 1.
		relDirection.add(direction.normalize().scale(sq3 * (bullet - 1)));

		// Height is 250 minus the speed stat, plus 160, plus 8 per bullet: default speed 120 and
		// bullet 2 give 130 + 160 + 16 = 306.
		relDirection.z = speed + 160 + bullet * sq3;

		super.fireShot(bullet, relDirection, Vector32.of(0, 0, -1));

		direction.free();
	}
}
