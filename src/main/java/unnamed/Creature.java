package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A living world object: the player and the monsters. It has health, takes damage from
 * projectiles, is pushed by forces, falls when nothing holds it up, and is stepped once per tick
 * by the creature group.
 */
public abstract class Creature extends Creature2 implements Effect {
	/**
	 * Set by the blockActors script command and cleared by unblockActors: while it is set the
	 * player's input is ignored.
	 */
	public static boolean invulnerable = false;
	/**
	 * Where the map puts the player, and the way the player faces there.
	 */
	public static ShortVector3 spawnPosition = null;
	public static Direction spawnDirection = null;

	protected float health = 100;
	protected float maxHealth = 100;
	/**
	 * Health before the latest change, so a drop can be shown.
	 */
	protected float lastHealth = 100;
	protected boolean dead = false;
	private boolean removed = false;
	private boolean shielded = false;
	/**
	 * A hidden creature is not shot at by monsters.
	 */
	public boolean hidden = false;
	private boolean visible = true;
	/**
	 * While set, projectiles that hit the creature are sent back and do no damage.
	 */
	public boolean reflecting = false;
	/**
	 * While set, monsters' shots slow down as they come near the creature.
	 */
	public boolean slowingShots = false;
	/**
	 * Factor on all damage taken.
	 */
	public float damageScale = 1;

	public final Vector32 velocity = Vector32.zero();
	/**
	 * Pushes waiting for the next step.
	 */
	protected final List forces = new ArrayList();
	protected float mass = 1;
	/**
	 * How heavy the creature is to what hits it or lifts it; read from the actor's stats.
	 */
	protected int weight = 1;
	protected float gravityScale = 1;
	protected boolean collidable = true;
	protected boolean pickable = false;
	/**
	 * Share of projectile damage that is absorbed, 0 to 1.
	 */
	protected float armor = 0;
	protected float resistance = 0;
	/**
	 * Percent chance that a hit pushes the creature back, and how much of the push it resists.
	 */
	protected int knockChance = 0;
	protected float knockResistance = 0;

	/**
	 * Ticks left before the next pain reaction, and the value it is reset to.
	 */
	protected int hitCooldown = 0;
	protected int painCooldown = 15;
	/**
	 * Width of the health bar in pixels; negative hides it.
	 */
	protected int barWidth = 20;
	protected PooledColor barColor = PooledColor.RED;
	protected boolean flashing = false;
	protected boolean highlighted = false;
	private int flashTicks = 0;
	protected int tickCount = 0;

	protected Sprite2 idleSprite = null;
	protected Sprite2 walkSprite = null;
	protected List shootSprites = null;
	/**
	 * Shown once, without looping, when the creature dies.
	 */
	protected Sprite2 dieSprite = null;

	/**
	 * Objects overlapping the creature, found by updateTile.
	 */
	protected final List contacts = new ArrayList();
	private Creature2 attached = null;
	private boolean collided = false;
	private boolean fell = false;
	private boolean airborne = false;
	private float fallStartZ = 0;

	/**
	 * The name is the object's id (a map position for the monsters), not a model: loadAnimations
	 * sets the model (the player, the rock wall) or loads the actor's animations, and the
	 * standing one is worn until the monster first moves.
	 */
	public Creature(final String name) {
		// No model is passed in; loadAnimations supplies it.
		super(name, null);
		// This is called from the constructor, so a subclass override runs before that subclass's
		// own field initializers.
		this.loadAnimations();
		// A creature without an idle sprite keeps the model set by loadAnimations.
		if (this.idleSprite != null)
			this.idleSprite.applyTo(this);
	}

	/**
	 * Loads the creature's sprites; called once on construction.
	 */
	public void loadAnimations() {
	}

	/**
	 * Puts the creature to sleep; only monsters have an AI to stop.
	 */
	public void sleep() {
	}

	public int getHealth() {
		return (int) this.health;
	}

	public int getMaxHealth() {
		return (int) this.maxHealth;
	}

	/**
	 * Health as a percentage of the maximum, 0 to 100.
	 */
	public final float getHealthPercent() {
		// This guards against dividing by zero. 30 health out of 120 gives 25.
		if (this.maxHealth <= 0)
			return 0;
		return this.health * 100f / this.maxHealth;
	}

	/**
	 * Forgets the last drop of health.
	 */
	public final void clearDamage() {
		this.lastHealth = this.health;
	}

	/**
	 * Adds health up to the maximum.
	 */
	public void heal(final int amount) {
		if (this.dead)
			return;
		this.lastHealth = this.health;
		// Capped at the maximum: 90 plus 25 with a maximum of 100 gives 100. onHeal still gets the
		// full 25.
		this.health = Math.min(this.maxHealth, this.health + amount);
		this.onHeal(amount);
	}

	protected void onHeal(final int amount) {
	}

	public boolean isDead() {
		return this.dead;
	}

	public final boolean isRemoved() {
		return this.removed;
	}

	/**
	 * Takes the creature out of the world without dying; the group drops it on its next update.
	 */
	public final void dispose() {
		this.removed = true;
	}

	public final void setInvulnerable(final boolean invulnerable) {
		this.shielded = invulnerable;
	}

	public final boolean isInvulnerable() {
		return this.shielded;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	/**
	 * Takes health away. Special damage also hurts an invulnerable creature. Reaching zero
	 * kills it.
	 */
	public void applyDamage(final float amount, final boolean special) {
		// && binds first, so the hit is ignored when the creature is dead, or invulnerable and the
		// damage is not special.
		if (this.dead || this.isInvulnerable() && !special)
			return;
		this.lastHealth = this.health;
		// damageScale applies after armor and resistance. For example, 10 with a scale of 0.5
		// takes 5.
		this.health -= amount * this.damageScale;
		// A zero or negative amount does not flash the creature.
		if (amount > 0)
			this.onHurt();
		// Health is clamped to 0 before kill, which runs only once.
		if (this.health <= 0) {
			this.health = 0;
			this.kill();
		}
	}

	/**
	 * Flashes the creature for 10 ticks.
	 */
	protected void onHurt() {
		this.flashing = true;
		this.flashTicks = 10;
	}

	/**
	 * A projectile hit: a negative amount means the projectile's own damage. Armor absorbs its
	 * share, and a reflecting creature sends the projectile back instead.
	 */
	public void takeDamage(final Projectile p, final float dmg) {
		if (this.dead)
			return;
		if (this.reflecting) {
			// The projectile spares its target, so the reflector becomes it.
			p.getVelocity().negate();
			p.setTarget(this);
			return;
		}
		// The knockback comes first and happens even when armor absorbs all the damage.
		this.onProjectileHit(p, dmg);
		// A negative dmg uses the projectile's damage, less resistance and armor. A given dmg
		// loses only armor, so 20 with armor 0.25 gives 15.
		final float damage = dmg < 0 ? this.computeDamage(p) : dmg * (1.0f - this.armor);
		this.applyDamage(damage, false);
	}

	/**
	 * Called on every projectile hit before the damage: pushes the creature along the
	 * projectile's motion by its knockBack, knockChance percent of the time.
	 */
	public void onProjectileHit(final Projectile p, final float amount) {
		// nextInt(100) is 0 to 99, so a knockChance of 100 always pushes and 25 pushes one time in
		// four.
		if (this.knockChance > 0 && LcgRandom.shared.nextInt(100) < this.knockChance) {
			final Vector32 push = p.getVelocity().duplicate();
			// The push is kept level. A shot moving straight up or down gives zero length and no
			// push.
			push.z = 0;
			if (push.length() > 0)
				this.addForce(new Force(push, p.knockBack * (1.0f - this.knockResistance)));
		}
	}

	/**
	 * The projectile's damage less resistance and armor.
	 */
	public float computeDamage(final Projectile p) {
		return p.damage * (1.0f - this.resistance) * (1.0f - this.armor);
	}

	public void kill() {
		// Makes kill idempotent, so onDeath runs only once.
		if (this.dead)
			return;
		this.dead = true;
		this.health = 0;
		this.onDeath();
	}

	/**
	 * Stops all motion.
	 */
	public void onDeath() {
		this.stopMoving();
	}

	/**
	 * Called when the creature leaves the group.
	 */
	protected void onRemove() {
	}

	/**
	 * Forces act once, on the next step, divided by the mass.
	 */
	public void addForce(final Force force) {
		// Every access to forces holds this lock, including the drain in updateMotion.
		synchronized (this.forces) {
			this.forces.add(force);
		}
	}

	public final void clearForces() {
		synchronized (this.forces) {
			this.forces.clear();
		}
	}

	public final void stopMoving() {
		this.velocity.set(0, 0, 0);
		this.clearForces();
	}

	public Vector32 getVelocity() {
		return this.velocity;
	}

	public final int getWeight() {
		return this.weight;
	}

	/**
	 * Sets who the creature fights; only creatures that choose targets keep it.
	 */
	public void setTarget(final Creature target) {
	}

	/**
	 * The tile position, a shared buffer (see getPositionCopy).
	 */
	public final ShortVector3 getTilePosition() {
		return this.getPositionCopy();
	}

	public ShortVector3 getAnchor() {
		return this.getCenterTile();
	}

	/**
	 * Where shots start from: the center by default.
	 */
	public Vector32 getAimOrigin() {
		return this.getCenterPoint();
	}

	public final Vector32 getRenderPosition() {
		return this.getPosition();
	}

	public boolean isStunned() {
		return false;
	}

	/**
	 * A stunned creature cannot steer what it fired.
	 */
	public final boolean isPinned() {
		return this.isStunned();
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void hide() {
		this.visible = false;
	}

	public final void show() {
		this.visible = true;
	}

	/**
	 * Whether the creature fades out of view when the player cannot see it.
	 */
	public boolean isFadable() {
		return true;
	}

	public final void advanceAnimation() {
		this.sprite.advance();
	}

	/**
	 * Footprint cells at pos that hold a solid block count as blocked.
	 */
	public boolean isBlockedAt(final ShortVector3 pos) {
		// A non-null result from findFreeSpace counts as blocked.
		return this.findFreeSpace(pos) != null;
	}

	public boolean isBlockedBetween(final ShortVector3 from, final ShortVector3 delta) {
		// A temporary copy, freed right after the check, so from is left unchanged.
		final ShortVector3 to = from.copy3().addX(delta.posX).addY(delta.posY).addZ(delta.posZ);
		final boolean blocked = this.isBlockedAt(to);
		to.free();
		return blocked;
	}

	public boolean isStuck() {
		// A creature that is not placed is never stuck.
		return this.isPlaced() && this.isBlockedAt(this.getPositionCopy());
	}

	/**
	 * Moves to the point unless a solid block is there; hasCollided tells which happened. A
	 * stopped creature still touches the objects at the point, as a door's trigger in the door.
	 */
	public void moveTo(final Vector32 target) {
		final ShortVector3 tile = ShortVector3.obtainFrom(target);
		this.collided = this.isBlockedAt(tile);
		tile.free();
		// The target is duplicated because callers such as updateMotion free their vector after
		// moveTo.
		if (!this.collided)
			this.setExactPosition(target.duplicate());
		else {
			this.setQueuedPosition(target);
			this.removeFromWorld();
			this.clearQueuedPosition();
		}
	}

	public final boolean hasCollided() {
		return this.collided;
	}

	/**
	 * True after landing from a fall of more than 8 units.
	 */
	public final boolean hasFallen() {
		return this.fell;
	}

	/**
	 * Refreshes what the creature stands on and what it touches.
	 */
	public final void updateTile() {
		if (!this.isPlaced())
			return;
		this.checkStanding(true);
		this.checkObjectBelow(true);
		// The list is rebuilt on every call and never includes the creature itself.
		this.contacts.clear();
		final ObjectList objects = SpriteManager.getObjectsOverlapping(this);
		if (objects != null) {
			for (int i = 0; i < objects.size; i++) {
				if (objects.items[i] != this)
					this.contacts.add(objects.items[i]);
			}
		}
		// The touched objects hear of the contact: pickups are taken, triggers fire.
		this.removeFromWorld();
	}

	/**
	 * Neither a tile nor an object holds the creature up.
	 */
	public final boolean isClimbing() {
		return !this.canStand() && !this.hasObjectBelow();
	}

	/**
	 * Held up by an object rather than by a tile, so objectBelow is set: the player pushes the
	 * barrel and rides the platform it stands on.
	 */
	public final boolean isInAir() {
		return this.hasObjectBelow();
	}

	public final void updateAirborne() {
		// Set only when the creature first leaves the ground, so the fall height counts from where
		// the fall began.
		if (!this.airborne)
			this.fallStartZ = this.position.z;
		this.airborne = true;
	}

	public final void updateGrounded() {
		this.airborne = false;
		// Only downward speed is cut, so upward speed is kept.
		if (this.velocity.z < 0)
			this.velocity.z = 0;
	}

	/**
	 * Holds on to the object below and stands on its top, so a moving platform carries the
	 * creature: found a whole unit below the feet, the object would be lost at its first move up.
	 */
	public void attachToObject() {
		// Set even when null, which drops the old object when nothing is below.
		this.attached = this.objectBelow;
		if (this.objectBelow != null) {
			final Vector32 top = this.position.duplicate();
			// The top of the object is its z plus its height.
			top.z = this.objectBelow.position.z + this.objectBelow.getSize().posZ;
			this.setExactPosition(top);
			top.free();
		}
	}

	/**
	 * The object below was looked up again: the creature holds on to what it found.
	 */
	@Override
	public void onStateChanged() {
		this.attachToObject();
	}

	public final Creature2 getAttached() {
		return this.attached;
	}

	@Override
	public void place(final Renderer g, final int x, final int y) {
		// A hidden creature is not placed.
		if (this.visible)
			super.place(g, x, y);
	}

	/**
	 * One tick: forces, gravity and motion, then update.
	 */
	@Override
	public void step(final float delta) {
		this.tickCount++;
		// These countdowns run even while the creature is dead or not placed.
		if (this.hitCooldown > 0)
			this.hitCooldown--;
		if (this.flashTicks > 0 && --this.flashTicks == 0)
			this.flashing = false;
		if (this.isPlaced() && !this.dead)
			this.updateMotion(delta);
		this.update(delta);
	}

	private void updateMotion(final float delta) {
		synchronized (this.forces) {
			for (int i = 0; i < this.forces.size(); i++) {
				// Each force is divided by the mass: a force of 2 on a mass of 4 adds 0.5. The
				// duplicate leaves the force's own vector untouched.
				this.velocity.add(((Force) this.forces.get(i)).computeForce().duplicate().scale(1.0f / this.mass));
			}
			this.forces.clear();
		}
		// Reset every step, so hasFallen is true only on the step of landing.
		this.fell = false;
		final boolean supported = this.checkStanding(true) || this.hasObjectBelow();
		if (!supported) {
			this.updateAirborne();
			// Gravity is scaled by gravityScale and delta, so falling speed grows on every
			// unsupported tick.
			this.velocity.add(Force.GRAVITY.computeForce().duplicate().scale(this.gravityScale * delta));
		} else if (this.velocity.z <= 0) {
			// More than 8 units counts: a fall from z 20 to z 11 is 9, so the creature fell.
			if (this.airborne && this.fallStartZ - this.position.z > 8)
				this.fell = true;
			this.updateGrounded();
		}
		if (this.velocity.lengthSquared() > 0) {
			// One step moves by the velocity times delta.
			final Vector32 next = this.position.duplicate().add(this.velocity.duplicate().scale(delta));
			this.moveTo(next);
			next.free();
			// On a block, horizontal speed is dropped. Downward speed means a landing; upward
			// speed is cut to 0.
			if (this.collided) {
				this.velocity.x = 0;
				this.velocity.y = 0;
				if (this.velocity.z < 0)
					this.updateGrounded();
				else
					this.velocity.z = 0;
			}
			// Sliding slows the creature down on the ground.
			if (!this.airborne) {
				// Ground friction multiplies speed by 0.8 each tick, so 1 becomes 0.64 after two
				// ticks.
				this.velocity.x *= 0.8f;
				this.velocity.y *= 0.8f;
			}
		}
		// Checked after the move, so the block is the one at the new position.
		final Tile3 cell = ChunkCache.instance.getChunkIfLoadedAt(this.getPositionCopy());
		if (cell != null)
			this.onTouchMaterial(cell.getBlockType(), cell);
	}

	/**
	 * Called each tick with the block the creature is in; false means the creature was moved
	 * away from it.
	 */
	public boolean onTouchMaterial(final Material material, final Tile3 cell) {
		return true;
	}

	/**
	 * Per-tick behaviour of the subclasses.
	 */
	public void update(final float delta) {
	}

	@Override
	public boolean isFinished() {
		// Finished means removed, not dead.
		return this.removed;
	}

	/**
	 * Dead creatures stay in their group until removed: a dead monster fades out and is drawn
	 * as it lies, and the dead player runs the respawn countdown in its steps.
	 */
	@Override
	public final boolean isAlive() {
		return !this.removed;
	}

	@Override
	public void finish() {
		// onRemove runs before onRemoved.
		this.onRemove();
		this.onRemoved();
	}
}
