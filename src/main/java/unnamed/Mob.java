/*
 * A moving entity advanced by step. step follows a target, and when the target is a finished
 * Effect it drops it and starts the timer that later marks the mob finished. damageFor scales
 * damage by distance from an attacker and returns zero outside sightRange, outside the facing arc
 * beyond attackRange, or when the voxel line between them is blocked. moveTo replaces the owned
 * position copy and updates lastPosition when the grid cell changes, with cells 8 units wide in
 * fastMode. finish frees the pooled vectors, so the mob must not be used afterwards.
 */
package unnamed;

/**
 * A mobile entity that follows a target and computes damage by distance,
 * facing and line of sight.
 */
public final class Mob implements LevelObject, Effect {
	/**
	 * When set, moveTo compares positions on an 8-unit grid instead of a 1-unit grid.
	 */
	public static boolean fastMode = false;
	/**
	 * Half-width, in radians, of the facing arc tested in damageFor; 1 radian is about 57 degrees.
	 */
	private float viewAngle = 1;
	private LevelObject target = null;

	private float elapsed = 0;
	/**
	 * Steps the timer is set to when a finished target is dropped.
	 */
	private int cooldownTicks = 15;

	private Direction facing = Direction.Unspecified;
	private final ShortVector3 scratch = ShortVector3.obtainZero();

	private boolean done = false;
	/**
	 * Countdown in steps; zero or negative means idle, and a positive value marks the mob done
	 * when step brings it to 0, e.g. triggerCooldown's 1 ends it on the next step.
	 */
	private int timer = -1;

	private PooledColor color = PooledColor.WHITE;

	public float spin = 0;
	/**
	 * Squared and compared with squared distances, and also the divisor (plus one) in the damage
	 * falloff.
	 */
	private int sightRange = 20;
	private float damage = 0;
	/**
	 * Squared to give the close range that still takes damage outside the facing arc;
	 * disableAttack's 0 leaves only an attacker at the same position.
	 */
	private int attackRange = 4;

	private ShortVector3 lastPosition = null;

	private final ShortVector3 scratchA = ShortVector3.obtainZero();
	private final ShortVector3 scratchB = ShortVector3.obtainZero();

	/**
	 * Owned copy, freed and replaced on every moveTo.
	 */
	private ShortVector3 position = ShortVector3.obtain(0, 0, 0);
	private ShortVector3 lookPosition = null;

	/**
	 * Reused each step to hold where the target is, avoiding a new pooled vector per step.
	 */
	private final ShortVector3 targetPosition = ShortVector3.obtainZero();


	public Mob() {
		final var scratchSize = new IntRect();
		LcgRandom.shared.randomInt(299);
		damage = 1.0f;
	}


	@Override
	public final ShortVector3 getSprite() {
		return position;
	}

	@Override
	public final boolean isAlive() {
		return true;
	}


	@Override
	public final GridPoint getParticle() {
		return null;
	}


	public final int getSightRange() {
		return sightRange;
	}


	// clean up resources
	@Override
	public final void finish() {
		final var position = this.position;

		// Pooled vectors held by the mob are returned to their pools here.
		if (targetPosition != null) {
			targetPosition.free();
		}

		if (lastPosition != null) {
			lastPosition.free();
		}

		if (lookPosition != null) {
			lookPosition.free();
		}

		if (this.position != null) {
			this.position.free();
		}

		scratch.free();
		scratchA.free();
		scratchB.free();
	}


	@Override
	public final boolean isFinished() {
		return done;
	}


	@Override
	public final void place(final Renderer r, final int x, final int y) {
	}


	public final PooledColor getColor() {
		return color;
	}


	public final void triggerCooldown() {
		timer = 1;
	}


	public final void lookAt(final Tile3 t) {
		// The aim point is 3 units above the tile's sprite position; that copy is freed as soon as
		// the distance is known.
		final var target = t.getSprite().copy3().addZ(3).addX(0).addY(0);
		final var position = this.position;

		final var sightMinus = sightRange;
		final var limit = sightMinus * sightMinus;

		final var dx = target.posX - position.posX;
		final var dy = target.posY - position.posY;
		final var dz = target.posZ - position.posZ;
		// Squared distance compared with squared range avoids a root; sightRange 20 gives a limit
		// of 400.
		final var distance = dx * dx + dy * dy + dz * dz;

		target.free();

		if (distance <= limit) {
			lookPosition = this.position;
		}
	}


	/**
	 * @return the amount of damage done to the character, from 0 to maximum inflictable damage
	 */
	public final float damageFor(final ShortVector3 attackerPos) {
		var damage = 0.0f;

		final var victimPos = position;

		// not in sight range, no damage ever happens
		final var sightMinus = sightRange;
		final var limit = sightMinus * sightMinus;

		// Example: with sightRange 20, an offset of (12, 16, 0) gives 400 and passes, while (12,
		// 16, 1) gives 401 and returns 0.
		final var dx = attackerPos.posX - victimPos.posX;
		final var dy = attackerPos.posY - victimPos.posY;
		final var dz = attackerPos.posZ - victimPos.posZ;
		final var distance = dx * dx + dy * dy + dz * dz;

		if (distance > limit) {
			return damage;
		}

		// pick a definite range
		var pickRange = false;

		// not facing the attacker and not in range, no damage happens
		if (facing != Direction.Unspecified) {
			final var victimToAttacker = Vector32.zero();
			final var attackerToAttackerSignal = Vector32.zero();
			Vector32 signalCover = null;

			// victimToAttacker holds -victimPos, so the sum is the attacker minus the victim, the
			// direction from victim to attacker.
			victimToAttacker.set(victimPos).negate();
			attackerToAttackerSignal.set(attackerPos).add(victimToAttacker);
			var towardsAttacker = attackerToAttackerSignal.angleTo(facing.getVector());
			victimToAttacker.free();
			attackerToAttackerSignal.free();

			// One correction by a full turn brings the angle into -π..π, so the arc test is
			// symmetric about the facing.
			if (towardsAttacker < (float) -Math.PI) {
				towardsAttacker += (float) (Math.PI * 2);
			}

			if (towardsAttacker > (float) Math.PI) {
				towardsAttacker -= (float) (Math.PI * 2);
			}

			// angle is outside the view arc and distance not close enough for sneak attack
			if (Math.abs(towardsAttacker) > viewAngle) {
				// Outside the arc only close attackers hit; attackRange 4 allows squared distances
				// up to 16.
				if (distance > attackRange * attackRange) {
					return damage;
				}

				pickRange = true;
			}
		}

		if (pickRange) {
			final var toCheck = attackRange * attackRange;
		}

		// if there's an obstruction, units can hit over
		var zoff = 0;

		// An attacker level with or below the victim is traced one unit higher, so it can hit over
		// a low obstruction.
		if (attackerPos.posZ <= victimPos.posZ) {
			zoff = 1;
		}

		PooledList pathPoints = null;
		var containsObstruction = false;

		final var lineOfSight = true;

		// The trace and every read of its result stay inside the ray tracer's lock.
		synchronized (VoxelRayTracer.lock) {
			scratchB.setFrom(attackerPos).addZ(zoff);
			pathPoints = VoxelRayTracer.traceLineCells(victimPos, scratchB, lineOfSight);

			// do not count any intervening objects except for the endpoints of the line
			containsObstruction = pathPoints.size > 2;

			if (containsObstruction) {
				// The last two traced cells are kept for the finer blocking check below.
				scratchA.setFrom((ShortVector3) pathPoints.items[pathPoints.size - 2]);
				scratchB.setFrom((ShortVector3) pathPoints.items[pathPoints.size - 1]);
			}
		}

		if (containsObstruction) {
			final var extraGeomCheck = true;
			var blocked = false;

			// On the engine thread the check is redone from the victim to the second-to-last cell
			// raised by zoff, with extra geometry checking; otherwise the traced cells are tested.
			if (GameApp.instance.shouldUseEngineThread()) {
				blocked = VoxelRayTracer.isPathBlockedChecked(
						victimPos, scratchA.addZ(zoff), lineOfSight, false, extraGeomCheck);
			} else {
				blocked = VoxelRayTracer.containsObstruction(pathPoints);
			}

			if (blocked) {
				return damage;
			}
		}

		// Linear falloff: damage times (1 - MathUtil.sqrtCached(distance) / (sightRange + 1));
		// e.g. damage 1, sightRange 20 and a result of 10 give 1 - 10/21, about 0.52.
		damage = this.damage - MathUtil.sqrtCached(distance) * this.damage / (sightRange + 1);

		return damage;
	}


	@Override
	public final void step(final float dt) {
		elapsed += dt;

		// perform target tracking
		if (target != null) {
			if (target instanceof Effect) {
				final var effect = (Effect) target;

				// Timer is set to 15 and already decremented later in this same step, so by
				// default the mob is done on the 15th step counting this one.
				if (effect.isFinished()) {
					target = null;
					timer = cooldownTicks;
				}
			}

			if (target != null) {
				// Creature2 targets are followed by their center tile, others by their sprite
				// position.
				if (target instanceof Creature2) {
					final var go = (Creature2) target;
					targetPosition.setFrom(go.getCenterTile());
				} else {
					targetPosition.setFrom(target.getSprite());
				}

				// No move when already at the target, which saves the pooled copies moveTo makes.
				if (!targetPosition.isEqualTo(position)) {
					moveTo(targetPosition);
				}
			}
		}

		if (lookPosition != null) {
			// lookPosition only lasts until the next step, which clears it.
			final var lp = lookPosition;
			lookPosition = null;
		}

		if (timer > 0) {
			--timer;

			if (timer == 0) {
				final var position = this.position;
				done = true;
			}
		}
	}


	public final void setTarget(final LevelObject target) {
		this.target = target;
	}


	public final void setFacing(final Direction facing) {
		if (facing != this.facing) {
			final var position = this.position;
			this.facing = facing;
		}
	}


	public final void moveTo(final ShortVector3 absolute) {
		ShortVector3 absoluteA = null;

		if (position != null) {
			absoluteA = position.copy3();
		}

		// grid scale
		var fs = 1;

		if (fastMode) {
			fs = 8;
		}

		// vm1 and vm2 are the new and old positions divided by the grid scale, so equal values
		// mean the same grid cell.
		final var vm1 = ShortVector3.obtainCopy(absolute).divide(fs);
		final var vm2 = ShortVector3.obtainCopy(absoluteA).divide(fs);

		if (absoluteA != null && !vm1.isEqualTo(vm2)) {
			if (lastPosition != null) {
				final var previous = lastPosition;
			}
		}

		// finally move
		if (position != null) {
			// The old position is freed and replaced with a copy; the caller keeps ownership of
			// absolute.
			position.free();
		}

		position = absolute.copy3();

		// lastPosition is refreshed on the first move or whenever the grid cell changes.
		if (absoluteA == null || !vm1.isEqualTo(vm2)) {
			if (lastPosition != null) {
				lastPosition.free();
			}

			lastPosition = absolute.copy3();
		}

		absoluteA.free();

		vm1.free();
		vm2.free();
	}


	@Override
	public final String toString() {
		return "";
	}


	public final void setColor(final PooledColor source) {
		// A new color instance holds the copied channels, so later changes to source do not affect
		// this mob.
		color = new PooledColor();
		color.setRgbInt(source.getRed(), source.getGreen(), source.getBlue());
	}


	public final void setSightRange(final int value) {
		sightRange = value;
	}


	public final void setDamage(final float value) {
		damage = value;
	}


	public final void disableAttack() {
		attackRange = 0;
	}


	public final void setTimer(final int value) {
		timer = value;
	}
}
