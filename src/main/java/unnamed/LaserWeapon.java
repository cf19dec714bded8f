/*
 * Chain-laser weapon on the energy pool with a fire delay of 30. onShotStart resets a projectile
 * counter each shot cycle. initProjectile counts projectiles, weakens those past the burst size,
 * and sets a chain depth that grows with slot level.
 */
package unnamed;

public final class LaserWeapon extends WeaponBase {

	private int shotCounter = 0;
	private int burstSize = 10;

	public LaserWeapon(final Player owner, final WeaponSlot weaponSlot) {
		super(owner, ChainLaser.class, Player.current.getEnergyPool(), weaponSlot);
		this.fireDelay = 30;
		// Burst size is 10 plus slot level, e.g. 13 at level 3.
		this.burstSize = 10 + this.slot.level;
	}

	@Override
	protected final void reload() {
		super.reload();
	}

	@Override
	protected final void onShotStart() {
		super.onShotStart();

		GameApp.instance.getSoundPlayer().playSound("wav", "laser_01", this.getOwner().getSprite());

		this.shotCounter = 0;
	}

	@Override
	public final void initProjectile(final Projectile projectile) {
		super.initProjectile(projectile);
		this.shotCounter++;

		// Shots beyond the burst size deal only a fraction of their damage
		if (this.shotCounter >= this.burstSize) {
			// Example: 40 damage becomes a fixed 2.
			projectile.setDamage(new RandomFloat(projectile.damage / 20.0f, 0.0f));
		}

		// Integer division: levels 0–4 give depth 1, levels 5–9 give depth 2.
		if (projectile instanceof ChainLaser) {
			((ChainLaser) projectile).setMaxDepth(1 + this.slot.level / 5);
		}
	}

}
