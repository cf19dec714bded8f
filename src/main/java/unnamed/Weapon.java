/*
 * Runs a fire cycle driven by step. aimAt or targetAt opens a Shoot phase when the weapon is idle,
 * and step counts the timer down by the frame delta. When the timer runs out, reload fires the
 * volley and opens a Reload phase, whose end returns the weapon to Wait with timer -1. Ammo comes
 * from the trigger value: each volley needs and takes slot units, and without them onNoAmmo runs
 * instead. Projectiles are built by reflection from the class given to the constructor and
 * prepared by the subclass's initProjectile; each weapon adds itself to GameApp.listT when
 * constructed.
 */
package unnamed;

import java.util.List;

public abstract class Weapon implements Effect {

	protected WeaponState state = WeaponState.Wait;
	protected final Creature owner;
	private Class projectileClass;
	/**
	 * Projectiles per volley; a fraction rounds up, so 2.5 fires 3.
	 */
	protected float shotCount = 1;
	protected int slot = 1;
	/**
	 * -1 means idle and ready; step counts it down only while it is positive.
	 */
	protected float timer = -1;
	public Vector32 aimTarget = null;
	protected Creature targetUnit = null;
	private boolean reloadStarted = false;
	protected int charge = 1;
	protected int shots = 0;
	public BoundedValue trigger;
	protected int searchRange = 0;
	protected int fireDelay = 2;
	public int reloadTime = 60;

	@Override
	public final boolean isAlive() {
		return true;
	}

	public final int reloadPercent() {
		// Timer as a share of reloadTime, clamped to 0..100: 15 of 60 gives 25, and the value
		// falls as the reload counts down.
		int r = (int) ((timer * 100f) / (float) reloadTime);
		if (r < 0) {
			r = 0;
		}
		if (r > 100) {
			r = 100;
		}
		return r;
	}

	public final int getCharge() {
		return charge;
	}

	public final void setCharge(int value) {
		charge = value;
	}

	public final int getShots() {
		return this.shots;
	}

	public final void setShots(int value) {
		shots = value;
	}

	@Override
	public final void finish() {
	}

	public boolean hasAmmo() {
		return this.trigger.hasAtLeast(this.slot);
	}

	@Override
	public final void step(float d) {
		if (this.timer > 0) {
			this.timer -= d;
		}

		// onReloadStart runs once per reload, when the whole-number timer drops below a quarter of
		// reloadTime, which is below 15 for 60; reload resets the flag.
		if (this.state == WeaponState.Reload && !this.reloadStarted && (int) this.timer < (int) (this.reloadTime / 4f)) {
			this.onReloadStart();
			this.reloadStarted = true;
		}
		// The end of Shoot fires the volley through reload, and the end of Reload makes the weapon
		// ready; in Wait nothing happens here.
		if (this.timer <= 0) {
			if (this.state == WeaponState.Shoot) {
				this.onShotFinished();
				this.reload();
			} else if (this.state == WeaponState.Reload) {
				this.state = WeaponState.Wait;
				this.onReloadFinished();
				this.timer = -1;
			}
		}
	}

	protected void onReloadFinished() {
	}

	@Override
	public String toString() {
		return "";
	}

	protected void onReloadStart() {
	}

	/**
	 * This is called whenever weapon starts a shooting cycle
	 */
	protected void onShotStart() {
	}

	public void onShotFinished() {
	}

	@Override
	public final boolean isFinished() {
		return false;
	}

	public Weapon(Creature owner, Class u, BoundedValue trigger) {
		this.trigger = trigger;
		this.owner = owner;
		this.projectileClass = u;
		GameApp.instance.listT.add(this);
	}

	private Projectile createProjectile() {
		Projectile p = null;
		try {
			// Class.newInstance needs an accessible no-argument constructor; any failure is
			// rethrown as GameException.
			p = (Projectile) (this.projectileClass.newInstance());
			p.setWeapon(this);
			this.initProjectile(p);
		} catch (Exception e) {
			throw new GameException(e);
		}
		return p;
	}

	public abstract void initProjectile(Projectile p);

	/**
	 * Aim/target at the specified point; invalidates current target, and default target is null
	 *
	 * @param point the Vector32 attribute value
	 *
	 * @return the boolean value
	 */
	public final boolean aimAt(Vector32 point) {
		ObjectList objList = null;
		// With searchRange positive, the first living creature near the point, other than the
		// owner and in unblocked sight of it, becomes the target, and the point is not kept.
		if (searchRange > 0 && (objList = SpriteManager.getObjectsWithinRange(ShortVector3.ZERO.setFromVec(point), this.searchRange)) != null) {
			for (int i = 0; i < objList.size; i++) {
				LevelObject x = (LevelObject) objList.items[i];
				if (x instanceof Creature) {
					Creature tu = (Creature) x;
					if (tu != owner && !tu.isDead()) {
						if (!VoxelRayTracer.isPathBlocked(owner.getPosition().toIntVector(), tu.getPosition().toIntVector(), false)) {
							this.targetAt(tu);
							return true;
						}
					}
				}
			}
		}

		// The weapon owns aimTarget: the previous point is freed here, and this one is freed by
		// the next aimAt or targetAt, even though launch also hands it to projectiles through
		// setAim.
		if (this.aimTarget != null) {
			this.aimTarget.free();
		}
		this.aimTarget = point;

		this.targetUnit = null;

		// Both branches return true, whether or not a cycle started.
		if (this.timer < 0 && this.state == WeaponState.Wait) {
			this.state = WeaponState.Shoot;
			this.timer = this.fireDelay;
			if (this.trigger.hasAtLeast(slot)) {
				this.onShotStart();
			}
			return true;
		}
		return true;
	}

	/**
	 * Target the specified creature; invalidates current aim point
	 *
	 * @param target the Creature attribute value
	 * @return true if a shooting cycle was started and there is enough ammo
	 */
	public boolean targetAt(Creature target) {
		if (this.aimTarget != null) {
			this.aimTarget.free();
		}
		this.aimTarget = null;
		this.targetUnit = target;
		// A cycle starts only when the weapon is idle; without ammo it still enters Shoot but
		// returns false, and reload later calls onNoAmmo.
		if (this.timer < 0 && this.state == WeaponState.Wait) {
			this.state = WeaponState.Shoot;
			timer = fireDelay;
			if (this.trigger.hasAtLeast(this.slot)) {
				this.onShotStart();
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * See if weapon is ready and has enough ammo to shoot/fire
	 *
	 * @return the boolean value, indicating if ready to fire
	 */
	public final boolean canShoot() {
		if (this.timer < 0 && this.state == WeaponState.Wait && this.hasAmmo()) {
			return true;
		}
		return false;
	}

	/**
	 * Find the point shots start from
	 * @return the Vector32 value
	 */
	protected Vector32 getOwnerPosition() {
		return this.owner.getAimOrigin();
	}

	/**
	 * Starts reloading and, if the trigger allows, fires the shots at the aim point or target
	 */
	protected void reload() {
		state = WeaponState.Reload;
		reloadStarted = false;
		timer = reloadTime;
		// The direction needs aimTarget or, failing that, targetUnit to be set.
		if (this.trigger.hasAtLeast(this.slot)) {
			Vector32 g = this.getOwnerPosition();

			Vector32 direction = (g.duplicate().negate().add(aimTarget == null ? targetUnit.getCenterPoint().duplicate() : aimTarget.duplicate()));

			direction.normalize();
			// For shots by the player, a dormant mob that can flee is activated if it sees the
			// player within its health-max range and is itself within that range, or if it sees
			// the player within its radius.
			if (owner == GameApp.instance.listener) {
				// shots of the player wake dormant mobs that can see or hear them
				List wpns = GameApp.instance.group.getItems();
				for (int i = 0, n = wpns.size(); i < n; i++) {
					WanderingMob mob = (WanderingMob) wpns.get(i);
					if (mob.isCanFlee()) {
						if (mob.getState() == MobBehavior.Dormant) {

							if (mob.isTargetVisible(GameApp.instance.listener.getSprite(), mob.getHealthMax()) && mob.isInRangeOf((int) mob.getHealthMax(), false, true)) {
								mob.activate();
							}

							if (mob.isTargetVisible(GameApp.instance.listener.getSprite(), mob.getRadius())) {
								mob.activate();
							}
						}
					}
				}
			}
			// The counter is compared with a float, so a fractional shotCount adds one more shot.
			for (int i = 0; i < this.shotCount; i++) {
				this.fireShot(i, g, direction);
			}
			direction.free();
			// Ammo is taken once per volley, after all its shots, not once per projectile.
			this.trigger.decrease(this.slot);
		} else {
			this.onNoAmmo();
		}
	}

	protected void onNoAmmo() {
	}

	/**
	 * Fire one shot
	 */
	protected void fireShot(int count, Vector32 startPoint, Vector32 direction) {
		this.launch(startPoint, direction, false);
	}

	public final void launch(Vector32 startPoint, Vector32 direction, boolean spawnBoss) {
		Projectile p = this.createProjectile();
		// With a target unit, the shot homes on it through fireAt; with spawnBoss it flies along
		// direction instead, and the unit becomes its owner, which step steers toward.
		if (this.targetUnit != null && !spawnBoss) {
			p.fireAt(startPoint, this.targetUnit);
		} else {
			p.orientToward(startPoint, direction);
		}
		if (this.targetUnit != null && spawnBoss) {
			p.setOwner(this.targetUnit);
		}
		if (this.aimTarget != null) {
			p.setAim(this.aimTarget);
		}
	}

	public final Creature getOwner() {
		return owner;
	}

	public final boolean isReloading() {
		if (this.state == WeaponState.Reload) {
			return true;
		}
		return false;
	}

	public final boolean isReady() {
		if (this.state == WeaponState.Wait) {
			return true;
		}
		return false;
	}

	public final Creature getTargetUnit() {
		return targetUnit;
	}
}
