/*
 * A Particle fired by a Weapon, which sets it up through setWeapon and the setters, after which
 * fireAt or orientToward places it, gives it a velocity and adds it to GameApp.listC. Before the
 * Particle motion runs, each step may turn the heading toward the owner creature it homes on or
 * toward the weapon's aim point. Hitting terrain either bounces it, trading off damage and life,
 * or ends it with area damage. Hitting creatures damages each one at most once and sets off the
 * area damage on the first. The target field holds the firing weapon's owner: hits skip it and its
 * blast damage is cut.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Projectile extends Particle {

	public float scale = 1;
	protected float rotation = 0;
	protected float turnRate = 0;
	protected boolean applied = false;
	/**
	 * lockTime and endTime are measured in elapsed step time, and -1 turns them off; while either
	 * is set and not yet passed, the shot does not home on owner.
	 */
	private int lockTime = -1;
	protected int endTime = -1;
	/**
	 * Creatures struck over the whole life of the shot; the list only grows, so each entity
	 * collision calls onHit again for earlier hits too.
	 */
	protected ArrayList hitList = new ArrayList();
	protected boolean active = false;
	protected boolean direct = false;
	protected float elapsed = 0;
	public float radius = 0;
	public float damage = 0;
	protected float startAngle = 0;
	protected float scaleGrowth = 1;
	protected float sizeGrowth = 1;
	protected boolean paused = false;
	/** A shot that does not despawn on hit passes through the creatures it strikes. */
	protected boolean despawnOnHit;
	protected float mass = 1;
	/** Strength of the push a struck creature gets along the shot's motion. */
	protected float knockBack = 0.2f;
	/** Blast damage of an exploding shot; while 0 the blast uses the hit damage. */
	protected float explosionDamage = 0;
	/** Taken off the damage and the remaining life on every bounce. */
	protected float bounceDamageReduction = 0;
	protected float bounceLifetimeReduction = 0;
	/**
	 * Kept so rollDamage can draw again; it stays null until setDamage(RandomFloat) is called.
	 */
	private RandomFloat damageRange = null;
	protected float speed = 1;
	protected Creature target;
	protected Weapon weapon;
	protected Creature owner = null;
	protected Vector32 aim = null;
	private HashMap paramMap = new HashMap();
	protected List hitUnits = new ArrayList();
	/**
	 * Static scratch vector, overwritten on each step call by every projectile.
	 */
	private static final Vector32 scratch = Vector32.zero();

	/**
	 * Removes target from list of collided objects
	 *
	 * @param collision the ObjectList attribute value
	 */
	@Override
	protected final void onCollide(ObjectList collision) {
		// A contact with the firing creature alone counts as no collision; lists with more items
		// are left as they are, and the entity handler skips target.
		if (collision.size == 1 && collision.items[0] == target) {
			collision.size = 0;
		}
	}

	/**
	 * Callback that is called with every target that gets hit with this projectile.
	 */
	public void onHit(Creature target) {
	}

	/**
	 * Fires from position toward the current centre of the given creature
	 *
	 * @param position Point from which shot originates
	 * @param target Creature who we try to hit
	 */
	public final void fireAt(Vector32 position, Creature target) {
		// We determine the velocity vector
		this.owner = target;
		// The creature given becomes owner, which step homes on; the launch direction is the unit
		// vector from position to that creature's centre point.
		Vector32 vel = position.negatedCopy().add(target.getCenterPoint());
		vel.normalize();
		orientToward(position, vel);
		vel.free();
	}

	/**
	 * Set position of projectile to position and launch it along targetPoint
	 *
	 * @param position the Vector32 attribute value
	 * @param targetPoint the Vector32 attribute value
	 */
	public void orientToward(Vector32 position, Vector32 targetPoint) {
		setPosition(position);
		Vector32 vel = targetPoint.duplicate();
		// startAngle is added to the heading's angle from the X axis, and the horizontal length of
		// the unit direction is kept, so the vertical part z keeps its share.
		if (!direct) {// process trajectory and rotation
			vel.normalize();
			float pitchAngle = vel.angleTo(Vector32.UNIT_X);
			Vector32 pitch;
			Vector32 unit = Vector32.of((pitch = vel.duplicate().normalize()).x, pitch.y, 0);
			float m = 1 / unit.length();
			unit.free();
			vel.x = (float) Math.cos(startAngle + pitchAngle) / m;
			vel.y = (float) Math.sin(startAngle + pitchAngle) / m;
			vel.z = pitch.z;
			pitch.free();
			vel.normalize().scale(rotation);
		}
		// The launch speed is the rotation value: the velocity is normalized and then scaled by
		// it, so a rotation of 0 leaves the shot still.
		vel.normalize().scale(rotation);
		setVelocity(vel);

		GameApp.instance.listC.add(this);
	}

	/**
	 * Defaults: collides with voxels and objects, has a life of 300 and despawns on hit until
	 * despawnOnHit is changed.
	 */
	public Projectile() {
		collidesWithVoxels = true;
		friction = 1f;
		setLifetime(300f);
		collidesWithObjects = true;
		despawnOnHit = true;
	}

	public void applyAreaDamage() {
		// Runs only after activate() and only once per shot; calls from later collisions do
		// nothing.
		if (active && !applied) {
			applied = true;
			// A positive explosionDamage replaces the hit damage for the blast.
			final float damage = explosionDamage > 0 ? explosionDamage : this.damage;
			int px = (int) position.x;
			int py = (int) position.y;
			int pz = (int) position.z;
			// Example: radius 10 at (40,40,8) gives radi 3 and centre cell (10,10,2); the search
			// then covers cells 5..15 on x and y and 0..7 on z, clamped to the map, which is a
			// two-cell margin past the radius.
			int radi = (int) Math.ceil(radius / 4f);
			// Center cell, one cell spans four tiles
			int x0 = px / 4;
			int y0 = py / 4;
			int z0 = pz / 4;

			int x1 = Math.min(x0 + radi + 2, VoxelMap.instance.size.width);
			int y1 = Math.min(y0 + radi + 2, VoxelMap.instance.size.height);
			int z1 = Math.min(z0 + radi + 2, VoxelMap.instance.maxLayer);

			int x2 = Math.max(x0 - radi - 2, 0);
			int y2 = Math.max(y0 - radi - 2, 0);
			int z2 = Math.max(z0 - radi - 2, 0);
			// Cell bounds go back to tile units for the object query; each box size is the upper
			// bound minus the lower bound, times four.
			ObjectList list = SpriteManager.getObjectsInBox(new Box3(x2 << 2, y2 << 2, z2 << 2, x1 - x2 << 2, y1 - y2 << 2, z1 - z2 << 2));
			for (int i = 0; i < list.size; i++) {
				Creature2 obj = (Creature2) list.items[i];
				if (obj instanceof Creature) {
					Creature c = (Creature) obj;
					// Only living creatures with an unblocked voxel path to the blast tile take
					// damage.
					if (!c.isDead() && !VoxelRayTracer.isPathBlockedChecked(ShortVector3.ZERO.setFromVec(c.getPosition()), tilePos, true, false, true)) {
						float distance = (float) position.distanceTo(c.getPosition());
						// Damage falls off linearly to zero at radius + 1: damage 50, radius 9 and
						// distance 5 give 50 - 5*50/10 = 25, and creatures at distance 10 or more
						// get nothing.
						float ndmg = damage - distance * damage / (radius + 1);
						if (ndmg > 0) {
							c.takeDamage(this, attenuate(c, ndmg));
						}
					}
				}
			}

			// A cell is visited tile by tile only if it lies within radi + 1; the x and y offsets
			// are measured in cells and z in tile units.
			for (int cx = x2; cx <= x1; cx++) {
				for (int cy = y2; cy <= y1; cy++) {
					for (int cz = z2; cz <= z1; cz++) {
						float fx = (px - (cx << 2)) / 4f;
						float fy = (py - (cy << 2)) / 4f;
						float fz = pz - (cz << 2);
						if (Math.sqrt(fx * fx + fy * fy + fz * fz) <= radi + 1) {// whole cell in range
							// Only the lowest tile layer of each cell is visited, unless
							// shouldUseEngineThread returns true, which visits all four layers.
							int stop = GameApp.instance.shouldUseEngineThread() ? 4 : 1;
							for (int x = 0; x < 4; x++) {
								for (int y = 0; y < 4; y++) {
									for (int z = 0; z < stop; z++) {
										float dx = px - (cx << 2) - x;
										float dy = py - (cy << 2) - y;
										// Vertical distance counts four times, so tile damage
										// fades faster up and down than sideways.
										float dz = (pz - (cz << 2) - z) * 4f;
										float dmg = damage - MathUtil.sqrtCached((int) (dx * dx + dy * dy + dz * dz)) * damage / (radius + 1);
										if (dmg > 0) {
											ShortVector3 stp = ShortVector3.obtain((cx << 2) + x, (cy << 2) + y, (cz << 2) + z);
											Tile3 tile = ChunkCache.instance.getChunkIfLoadedAt(stp);
											// Only tiles with resistance below 100000 are
											// exploded.
											if (tile instanceof Tile2 && ((Tile2) tile).getResistance() < 100000) {
												((Tile2) tile).explodeAt(stp, dmg);
											}
											stp.free();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This is called to scale specified damage before it is applied to the
	 * specified creature
	 *
	 * @param target the Creature attribute value
	 * @param damage the float attribute value
	 *
	 * @return the float value
	 */
	public float attenuate(Creature target, float damage) {
		// Damage to target, the creature whose weapon fired this shot, is cut: 30 becomes 20 for a
		// Player and 0.3 for anything else.
		if (target == this.target) {
			if (target instanceof Player) {
				return damage / 1.5f;
			} else {
				return damage / 100f;
			}

		}
		return damage;
	}

	/**
	 * @param tile Tile3 we collided with
	 * @param collisionPos tile position of the collision
	 * @param previousPos tile position compared against collisionPos to find the bounce axes
	 *
	 * @return CollisionResult
	 */
	@Override
	public final CollisionResult onCollide(Tile3 tile, ShortVector3 collisionPos, ShortVector3 previousPos) {
		// A bounce keeps the shot alive: scale grows by scaleGrowth, life grows by sizeGrowth only
		// while above 1, then the bounce reductions come off damage and life.
		if (bounce) {
			this.scale *= this.scaleGrowth;
			if (this.life > 1) {
				this.life *= this.sizeGrowth;
			}
			this.damage -= this.bounceDamageReduction;
			this.life -= this.bounceLifetimeReduction;

			// Velocity is mirrored on each axis where the tile position changed: a move from
			// (3,5,2) to (4,5,2) flips only x, and a diagonal step flips both x and y.
			if (previousPos.posZ != collisionPos.posZ) {
				this.velocity.z = -1 * this.velocity.z;
			}
			if (previousPos.posY != collisionPos.posY) {
				this.velocity.y = -1 * this.velocity.y;
			}
			if (previousPos.posX != collisionPos.posX) {
				this.velocity.x = -1 * this.velocity.x;
			}
			// The rebound is slowed twice, first by damping and then by the block type's
			// bounceSlowDown.
			this.velocity.scale(this.damping);
			this.velocity.scale(tile.getBlockType().bounceSlowDown);
			return new CollisionResult(true, false);
		}

		// Without a bounce, the struck tile is notified, the blast is applied and the trail
		// emitter is stopped and released.
		Tile3 cp2 = ChunkCache.instance.getChunkIfLoadedAt(collisionPos);
		if (cp2 instanceof Tile2) {
			((Tile2) cp2).onCollide(collisionPos, this);
		}

		this.applyAreaDamage();

		if (this.getEmitter() != null) {
			this.emitter.active = false;
			this.emitter.expired = true;
			this.emitter = null;
		}
		return new CollisionResult(true, true);
	}

	@Override
	public CollisionResult onCollide(ObjectList entities, ShortVector3 collisionPos, ShortVector3 velocity) {
		if (entities.size > 0) {
			// Every entity touched gets an event with a list holding this shot, whether or not it
			// takes damage below.
			for (int i = 0, n2 = entities.size; i < n2; i++) {
				Creature2 gameObject = (Creature2) entities.items[i];
				ObjectList list = new ObjectList(Particle.class, 10);
				list.add(this);
				gameObject.handleEvent(new LayerRef(RenderType.Particle, list));
			}
		}

		boolean eventTriggered = false;
		for (int count = 0, n = entities.size; count < n; count++) {
			Creature2 object = (Creature2) entities.items[count];
			if (object instanceof Creature && object != target) {
				Creature creature = (Creature) object;
				// hitUnits stops one shot from damaging a creature twice, which matters when
				// despawnOnHit is false and the shot passes through.
				if (!this.hitUnits.contains(creature)) {
					this.hitList.add(creature);
					if (!eventTriggered) {
						// The blast is tried on the first newly hit creature of this call;
						// applyAreaDamage itself still runs only once per shot.
						this.applyAreaDamage();
						eventTriggered = true;
					}
					creature.takeDamage(this, -1);
					this.hitUnits.add(creature);
				}
			}
		}
		for (int i = 0, n = this.hitList.size(); i < n; i++) {
			this.onHit((Creature) (this.hitList.get(i)));
		}
		// despawnOnHit sets both flags of the result.
		return new CollisionResult(despawnOnHit, despawnOnHit);
	}

	public final Creature getTarget() {
		return target;
	}

	public float getScale() {
		return scale;
	}

	public final void setScale(RandomFloat value) {
		scale = value.nextValue(false);
	}

	public final float getRotation() {
		return rotation;
	}

	public final void setRotation(RandomFloat value) {
		rotation = value.nextValue(false);
	}

	public final HashMap getParamMap() {
		return paramMap;
	}

	public final void setDamage(RandomFloat value) {
		damageRange = value;
		damage = value.nextValue(false);
	}

	/**
	 * A fresh roll from the range last given to setDamage(RandomFloat).
	 */
	public final float rollDamage() {
		// Call only after setDamage(RandomFloat); until then damageRange is null.
		return damageRange.nextValue(false);
	}

	public final void setExplosionDamage(RandomFloat value) {
		explosionDamage = value.nextValue(false);
	}

	public final void setWeight(float value) {
		mass = value;
	}

	public final void setKnockBack(float value) {
		knockBack = value;
	}

	public final void setBounceDamageReduction(float value) {
		bounceDamageReduction = value;
	}

	public final void setBounceLifetimeReduction(float value) {
		bounceLifetimeReduction = value;
	}

	public final void setStartAngle(RandomFloat value) {
		startAngle = value.nextValue(false);
	}

	public final void setStartAngle(float value) {
		startAngle = value;
	}

	public static float baseValue() {
		return 0;
	}

	public final Weapon getWeapon() {
		return weapon;
	}

	public final void setWeapon(Weapon weapon) {
		this.weapon = weapon;
		// target becomes the weapon's owner, which entity collisions skip and attenuate reduces.
		this.target = weapon.getOwner();
	}

	public final float getSpeed() {
		return speed;
	}

	public final void setSpeed(float value) {
		speed = value;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public void step(float d) {
		elapsed += d;
		// The shot does not home on owner while a lock time or end time is pending, while owner is
		// missing, dead or pinned, while turnRate is not positive, or once target is dead; in that
		// case it may turn toward the aim point instead.
		if (this.lockTime >= 0 && !(this.lockTime < this.elapsed) || this.endTime >= 0 && !(this.endTime < this.elapsed)
				|| this.owner == null || this.owner.isDead() || this.owner.isPinned() || !(this.turnRate > 0) || target.isDead()) {
			// after the lock time, turn toward the weapon's aim point
			if (this.lockTime > 0 && this.lockTime < elapsed && this.turnRate > 0 && !target.isDead() && weapon.aimTarget != null) {
				// Turns toward the aim point only once a positive lockTime has passed, with
				// turnRate positive, target alive and the weapon holding an aim point.
				Vector32 targetPosition = weapon.aimTarget;

				Vector32 dif = (this.position.duplicate().negatedCopy().add(targetPosition));
				dif.normalize();
				float a1 = dif.angleToXAxis();
				float a2 = this.getVelocity().angleToXAxis();
				float diff = a1 - a2;

				// Wraps the angle gap into -π..π so the turn takes the short way: a1 3.0 and a2
				// -3.0 give 6.0, which wraps to about -0.28.
				if (diff < -3.1415927f) {
					diff += 6.2831855f;
				}
				if (diff > 3.1415927f) {
					diff -= 6.2831855f;
				}

				// turnRate*d is the share of the gap closed in each step: 0.1 with d 1 closes ten
				// percent.
				float a = a2 + diff * (this.turnRate * d);
				float l = this.getVelocity().length();
				Vector32 pitch = dif.duplicate().normalize();
				float c = 1 / Vector32.of(pitch.x, pitch.y, 0).length();
				dif.x = (float) Math.cos(a) / c;
				dif.y = (float) Math.sin(a) / c;
				// The climb changes slowly: the current z heading moves by a fiftieth of the
				// wanted z and is clamped to -1..1, and scaling by l keeps the old speed.
				dif.z = this.getVelocity().duplicate().normalize().z + pitch.z / 50f;
				if (dif.z > 1) {
					dif.z = 1;
				}
				if (dif.z < -1) {
					dif.z = -1;
				}
				dif.scale(l);
				this.setVelocity(dif);
			}
		} else {
			// turn toward the owner's current position
			Vector32 targetPosition = this.owner.getPosition();
			Vector32 dif = (position.negatedCopy().add(targetPosition));
			dif.normalize();
			float a1 = dif.angleToXAxis();
			float a2 = this.getVelocity().angleToXAxis();
			float diff = a1 - a2;

			if (diff < -3.1415927f) {
				diff += 6.2831855f;
			}
			if (diff > 3.1415927f) {
				diff -= 6.2831855f;
			}

			// Same short-way turn and z clamp as above, aimed at owner's current position.
			float a = a2 + diff * (this.turnRate * d);
			float l = this.getVelocity().length();

			Vector32 pitch;
			Vector32 flat;
			float c = 1 / (flat = Vector32.of((pitch = dif.duplicate().normalize()).x, pitch.y, 0)).length();
			dif.x = (float) Math.cos(a) / c;
			dif.y = (float) Math.sin(a) / c;
			scratch.set(this.getVelocity()).normalize();
			dif.z = scratch.z + pitch.z / 50f;
			pitch.free();
			flat.free();
			if (dif.z > 1) {
				dif.z = 1;
			}
			if (dif.z < -1) {
				dif.z = -1;
			}
			dif.scale(l);
			this.setVelocity(dif);
		}

		// Motion, lifetime and collisions run in Particle.step, after the velocity update.
		super.step(d);
	}

	public final void setScaleGrowth(float value) {
		scaleGrowth = value;
	}

	public final void setSizeGrowth(float value) {
		sizeGrowth = value;
	}

	public final void activate() {
		// Area damage stays off until this is called.
		this.active = true;
	}

	public final void setRadius(float value) {
		radius = value;
	}

	public final void setDamage(float value) {
		damage = value;
	}

	public final void setTurnRate(float value) {
		turnRate = value;
	}

	public final void setLockTime(int value) {
		lockTime = value;
	}

	public static void init() {
	}

	public final void setOwner(Creature value) {
		owner = value;
	}

	public final void setEndTime(int value) {
		endTime = value;
	}

	public final void setAim(Vector32 value) {
		aim = value;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean value) {
		paused = value;
	}

	public final void setTarget(Creature target) {
		this.target = target;
	}
}
