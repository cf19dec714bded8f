/*
 * Drives a creature that sleeps until it faces the target with a clear line of sight, then runs a
 * per-tick state machine of wandering, following the target, fleeing and shooting bursts. update
 * is the entry point: it fades alertLevel by visibility, advances ticks, counts down stun, applies
 * the last chosen sprite and then calls updateAi. updateAi picks the next state, walks the shared
 * path through followPath and steps the ShootPhase machine in updateShooting. The path is shared
 * mutable state: it is refilled by wanderRandomly, findWanderSpot, pursueTarget and the flee
 * branch, and consumed from its head. takeDamage raises or lowers aggro, update decays it, and
 * getTarget resolves the forced target, the default target or the listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class WanderingMob extends Creature {

    /**
     * Static, so every mob shares it; it holds a value only within a single call.
     */
    private static final Vector32 scratchVec = Vector32.zero();

    /** A flee reposition only happens when a 0..99 roll exceeds this value scaled by deltaTime. */
    protected int repositionChance = 240;

    /** Chance (scaled by deltaTime) to shoot at a hidden target anyway. */
    private int burstChance = 3;

    /** Percent chance to be stunned for {@link #hurtStun} ticks when taking damage. */
    protected int hurtStunChance = 25;

    /** Chance (scaled by deltaTime) to wander off instead of acting on the target. */
    protected int investigateChance = 50;

    /** Chance (scaled by deltaTime) to be stunned for {@link #shootStun} ticks when starting to shoot. */
    protected int shootStunChance = 10;

    /** Divisor for the per-tick chance to start following the target. */
    private int repathChance = 10;

    /** Value that {@link #retryLimit} is reset to and grows towards. */
    protected int aggroLevel = 0;

    /** Stun ticks applied after a damaging hit. */
    protected int hurtStun = 30;

    /** Stun ticks applied when starting to shoot. */
    protected int shootStun = 30;

    /** Percent chance to be stunned for {@link #retaliateStun} ticks when hit while status effects are active. */
    protected int retaliateChance = 50;

    /**
     * Forces full scale and full alertLevel, tints the screen-edge arrow yellow and draws a red
     * outline in place; onDeath and update clear it once the mob is dead.
     */
    public boolean aggressive = false;

    protected int retaliateStun = 120;

    /**
     * Static switch: while true, any mob whose default target is the listener is retargeted to the
     * first item of the app's group in getTarget.
     */
    public static boolean retargetAll = false;

    /** Whether the AI and damage handling are enabled. */
    protected boolean canFlee = true;

    /**
     * Replaced lazily in getTarget by the listener whenever it is null, dead or this mob.
     */
    protected Creature defaultTarget = null;
    /** When non-null, the mob pursues this entity instead of its default target. */
    protected Creature forcedTarget = null;
    /** When non-null, the mob always shoots with this weapon. */
    protected CountedWeapon forcedWeapon = null;

    /**
     * takeDamage raises it for hits on the current target and lowers it otherwise; update lowers
     * it by aggroFalloff while not shooting and clears the target at zero. Above aggroThreshold it
     * enables fleeing.
     */
    protected float aggro = 0.0f;

    /**
     * Fleeing needs aggro above aggroThreshold or aggroDecay below fleeDistance; with the defaults
     * aggroDecay 0 is below 10, so that part of the flee test is always met.
     */
    protected float aggroThreshold = 10.0f;
    protected float fleeDistance = 10.0f;
    /**
     * Width of the random jitter added to the flee destination on x and y: 10 gives offsets in
     * -5..+5.
     */
    protected float rangeRadius = 10.0f;
    /**
     * Fleeing is only considered while the target is closer than this.
     */
    protected float fleeRadius = 50.0f;

    /**
     * Set by beginRegen; update passes regenAmount to applyDamage on each update while ticks is
     * below regenUntil. Started at ticks 100, it runs until ticks reaches 250.
     */
    private float regenAmount = 0.0F;
    private float regenUntil = 0.0F;

    /**
     * Sum of all deltaTime values; followPath and the status block in update test it with an exact
     * modulo against stepInterval and tickInterval.
     */
    protected float ticks = 0.0F;
    /**
     * Zero or less turns off every movement path: wandering, fleeing, pursuit and path following.
     * It also scales the step length in rebuildPath.
     */
    protected float speed = 2.0F;
    protected float stepInterval = 4.0F;

    /** The mob also flees while this is below fleeDistance (see updateAi). */
    protected float aggroDecay = 0.0F;

    /** Amount the aggro value decays by each tick while not shooting. */
    protected float aggroFalloff = 0.25F;

    private float healthMax = 100.0F;
    /** How far the mob hears the player shoot. */
    protected float radius = 15.0F;

    /**
     * Distances compared against the straight-line distance to the target: detectRange wakes the
     * mob (facing plus line of sight), attackRange allows shooting, a non-zero holdRange blocks
     * starting a burst while the target is inside it, and pursuit happens only outside attackRange
     * and flankRange but inside chaseRange.
     */
    protected int detectRange = 40;
    protected int attackRange = 30;
    protected int holdRange = 0;    // 0 = disabled
    protected int flankRange = 25;
    protected int chaseRange = 60;

    /** Chance for an extra route search, reset to {@link #aggroLevel} on success. */
    protected int retryLimit = 0;

    /** Remaining stun ticks. */
    protected int stunTimer = 0;

    protected boolean canWander = true;

    protected boolean canShoot = true;

    /** Whether the attack range check requires a free line of sight. */
    protected boolean canSeeThrough = true;

    /** How many path steps may be taken per update. */
    protected int actionsPerTick = 1;

    private int repathCounter = 0;

    /**
     * updateBehavior chooses currentBehavior; lastBehavior is what applyBehavior last applied, so
     * a sprite is only applied when it changes.
     */
    protected Sprite2 currentBehavior = null;
    protected Sprite2 lastBehavior = null;

    /**
     * Side of the square around the mob from which wanderRandomly picks a point; it also caps the
     * accepted trace length.
     */
    private int wanderRange = 40;
    /**
     * Created by createGoal after a successful shot, registered in the app's listT, and replaced
     * once it reports finished.
     */
    private Mob pathGoal = null;

    /**
     * tickInterval sets the pace of updateStatus and the crush check; repathInterval and
     * wanderInterval divided by the frame time give 1-in-N odds, e.g. 80 at deltaTime 1 is a 1 in
     * 80 chance per call; stunDuration is the pause after activation.
     */
    private int tickInterval = 30;
    protected int repathInterval = 80;
    protected int wanderInterval = 30;
    private int stunDuration = 15;

    /**
     * Raw list that pickWeapon reads as CountedWeapon entries.
     */
    public ArrayList weapons = new ArrayList<>();
    /** Colours of the specks thrown when the mob dies, and how many are thrown. */
    protected final List particles = new ArrayList();
    protected int particleCount = 0;
    /** Stop the AI while not grounded or while being pushed. */
    protected boolean stopWhenIdle = true;
    /**
     * A shooting mob only re-tests fleeing when a 0..99 roll is at least this; the default 120 can
     * never be reached, so by default shooting mobs never flee.
     */
    protected int burstThreshold = 120;
    /** Ticks until the next step of the shooting sequence. */
    protected int shootCooldown = 0;
    protected CountedWeapon selectedWeapon = null;
    /**
     * Kept within 0..1 by update; it is the scale returned by getScale, and reaching 0 hides a
     * living mob.
     */
    private float alertLevel = 0.0F;
    /**
     * Dormant until activate, None between actions, Dead after kill; Dead also makes isDead true.
     */
    protected MobBehavior state = MobBehavior.Dormant;
    protected ShootPhase shootState = ShootPhase.None;
    /**
     * Set in the WaitingShoot phase; the later phases dereference it without a null check, so they
     * rely on that phase having picked a weapon.
     */
    protected CountedWeapon activeWeapon;
    /**
     * Consumed from the front in followPath by decrementing size and advancing head together.
     */
    protected final PooledList path = new PooledList(Vector32.class, 200, GameApp.sizedPoolD);
    /**
     * Static, so all mobs share this buffer while rebuildPath runs.
     */
    private static PooledList tmpPath = new PooledList(Vector32.class, 200, GameApp.sizedPoolD);
    /**
     * Stored at the start of update so methods without a time parameter can scale their odds by
     * it.
     */
    private float deltaTime;

    /**
     * Reusable scratch vectors.
     */
    private final Vector32 toTarget = Vector32.zero();
    private final Vector32 dirToTarget = Vector32.zero();
    private final Vector32 stepVec = Vector32.zero();
    private final ShortVector3 tmpTile = ShortVector3.obtainZero();

    /**
     * Loaded once on first use by drawDirection and shared by all mobs.
     */
    private static Sprite notificationSprite = null;

    public final void beginRegen() {
        regenAmount = 0.5f;
        // Window of 150 ticks starting now.
        regenUntil = ticks + 150.0F;
    }

    @Override
    public void loadAnimations() {
    }

    /**
     * Returns true if the angle between the direction to the target and the current
     * heading is within 0.4 radians.
     */
    public final boolean isFacingTarget() {
        // A dead default target counts as not faced, unless a forced target is set.
        if (getTarget().isDead() && forcedTarget == null) return false;
        scratchVec.set(position).negate();
        // diff is target minus own position; it is a copy, so it is freed after use.
        Vector32 diff = getTarget().getPosition().copy().add(scratchVec);
        float angle = diff.angleTo(sprite.model.facing.getVector());
        diff.free();
        // Wraps the angle into -π..π, e.g. 6.0 becomes about -0.283, which passes the 0.4 test.
        if (angle < -3.1415927F) angle += 6.2831855F;
        if (angle > 3.1415927F) angle -= 6.2831855F;
        if (angle > 0.4) return false;
        if (angle < -0.4) return false;
        return true;
    }

    @Override
    public float getScale() {
        // Aggressive mobs are drawn at full size; dead mobs are capped at 0.7 while their fading
        // alertLevel is higher, then shrink with it.
        if (aggressive) return 1.0f;
        if (isDead() && alertLevel > 0.7f) return 0.7f;
        return alertLevel;
    }

    /**
     * Back in Dormant, updateAi only tests for activation again.
     */
    public final void sleep() {
        state = MobBehavior.Dormant;
    }

    public WanderingMob(String name) {
        super(name);
        mass = 10.0F;
        collidable = true;
        pickable = false;
    }

    public void activate() {
        // A dead mob cannot be reactivated. The stun set here keeps the decision block in
        // updateAi, which needs stunTimer 0, from running for stunDuration ticks.
        if (state != MobBehavior.Dead) {
            onActivate();
            alertLevel = 1;
            stunTimer = stunDuration;
            state = MobBehavior.None;
        }
    }

    /**
     * Called when the mob is activated. Default: no-op.
     */
    protected void onActivate() {
    }

    public final boolean isInRangeOf(int range, boolean line, boolean blockCheck) {
        return isInRangeOf(getTarget(), range, line, blockCheck);
    }

    /**
     * Three tests in order, all needed for true: distance strictly below range, then, if line is
     * set, the quantised direction to the entity equal to the mob's facing, then, if blockCheck is
     * set, an unblocked voxel ray from this mob's centre to the entity.
     */
    public boolean isInRangeOf(Creature entity, int range, boolean line, boolean blockCheck) {
        if (entity.isDead() && forcedTarget == null) return false;
        // dirToTarget holds the negated own position, so toTarget becomes entity minus this mob.
        dirToTarget.set(position).scale(-1.0F);
        this.toTarget.set(entity.getPosition()).add(dirToTarget);
        if (this.toTarget.length() < range) {
            if (!line || this.toTarget.direction() == sprite.model.facing) {
                if (!blockCheck) return true;
                ShortVector3 from1 = getCenterPosition().toIntVector();
                ShortVector3 to1 = entity.getPosition().toIntVector();
                boolean blocked = VoxelRayTracer.isPathBlockedChecked(from1, to1, true, false, true);
                // Both pooled integer vectors are released before the result is used.
                from1.free();
                to1.free();
                if (!blocked) return true;
            }
        }
        return false;
    }

    public void tryActivate() {
        // Waking needs the target within detectRange, in the facing direction and with nothing
        // blocking the ray.
        if (isInRangeOf(detectRange, true, true)) activate();
    }

    /** Subdivides each path segment into steps of stepInterval * speed. */
    private void rebuildPath() {
        if (path.isEmpty()) return;
        tmpPath.clear();
        for (int i = 0; i < path.size - 1; i++) {
            Vector32 c = (Vector32) path.items[i];
            Vector32 n = (Vector32) path.items[i + 1];
            Vector32 last = c;
            // c.scale(-1) negates c in place to form n - c, and the scale on the next line undoes
            // it.
            stepVec.set(n).add(c.scale(-1));
            boolean diagonal = stepVec.lengthSquared() > 1;
            c.scale(-1);
            tmpPath.add(last);
            float stepLen = stepInterval * speed;
            if (diagonal) stepLen *= 1.41421f;
            stepVec.scale(stepLen);
            // count = round(1 / stepLen); the defaults stepInterval 4 and speed 2 give stepLen 8
            // and count 0, so no extra entries are added and the path is copied unchanged. A
            // stepLen of 0.25 would give count 4 and three extra entries.
            int count = Math.round(1f / stepLen);
            for (int j = 0; j < count - 1; j++) {
                last.add(stepVec);
                tmpPath.add(last);
            }
        }
        // The final cell is appended once, and path is refilled from tmpPath.
        tmpPath.add(path.items[path.size - 1]);
        path.clear();
        for (int i = 0; i < tmpPath.size; i++) path.add(tmpPath.items[i]);
    }

    /** Pick a random point within wanderRange and walk to it. */
    private void wanderRandomly(boolean forced) {
        ShortVector3 p1 = position.toIntVector();
        ShortVector3 p2 = p1;
        // Offsets lie in -wanderRange/2..+wanderRange/2, which is -20..+20 with the default 40; p2
        // is the same object as p1, so p1 moves too.
        p2.posX += (int) (LcgRandom.shared.nextDouble() * wanderRange - wanderRange / 2);
        p2.posY += (int) (LcgRandom.shared.nextDouble() * wanderRange - wanderRange / 2);
        // The trace and the copy of its cells into path happen while the same lock is held.
        synchronized (VoxelRayTracer.lock) {
            PooledList cells = VoxelRayTracer.traceLineCells(ShortVector3.ZERO.setFromVec(position), p2, false);
            p2.free();
            // An empty trace or one of wanderRange cells or more is rejected and a nearby
            // transparent spot is tried instead.
            if (cells.size > 0 && cells.size < wanderRange) {
                path.clear();
                for (int i = 0; i < cells.size; i++) path.add(cells.items[i]);
                rebuildPath();
            } else {
                findWanderSpot(true);
            }
        }
        // The state is set even when no path was built; followPath then finds the path empty and
        // returns to None.
        if (forced) state = MobBehavior.ForcedWandering;
        else state = MobBehavior.Wandering;
    }

    protected void moveTowardTarget() {
        if (getTarget() == this) return;
        if (getTarget().isDead() && forcedTarget == null) return;
        scratchVec.set(position);
        scratchVec.scale(-1.0F);
        scratchVec.add(getTarget().getPosition());
        // Only turns the sprite to face the target; the mob does not move.
        sprite.model.setFacing(Direction.fromVector(scratchVec));
    }

    public final Direction getMoveSource() {
        return sprite.model.facing;
    }

    /**
     * Walks one step along the current path. Clears the state when the path is empty.
     */
    protected final void followPath() {
        // An empty path ends any movement state by returning to None.
        if (path.size == 0) {
            MobBehavior state2 = state;
            MobBehavior newState = MobBehavior.Fleeing;
            state = MobBehavior.None;
            return;
        }
        // Steps only on ticks that are exact multiples of stepInterval, e.g. every 4th tick at
        // deltaTime 1.
        if (stepInterval <= 0 || speed <= 0 || ticks % stepInterval != 0) return;

        path.size--;
        Vector32 currentPos = (Vector32) path.items[path.head++];
        tmpTile.setFromVec(currentPos);
        // canPass is a subclass hook; the default lets every step through.
        if (canPass(getTilePosition(), tmpTile)) {
            moveTo(currentPos);
            boolean collided = hasCollided();
            boolean fell = hasFallen();
            // Hitting something or falling drops the path and starts a fresh random wander; a
            // collision also calls onHitFinish first.
            if (collided || fell) {
                if (collided) onHitFinish();
                stopMoving();
                path.clear();
                state = MobBehavior.None;
                wanderRandomly(false);
                return;
            }
            // If the move did not land exactly on the cell, the mob is turned towards it.
            if (position != null && !ShortVector3.ZERO.setFromVec(position).equals(currentPos)) {
                scratchVec.set(position);
                scratchVec.scale(-1.0F);
                scratchVec.add(currentPos);
                sendMove(Direction.fromVector(scratchVec));
            }
            advanceAnimation();
            updateTile();
        } else {
            // A refused step drops the whole path.
            path.clear();
            state = MobBehavior.None;
        }
    }

    /**
     * Builds a path towards the target's tile, occasionally replacing it with a planned route.
     */
    protected final void pursueTarget() {
        state = MobBehavior.FollowTarget;
        ShortVector3 goal = getTarget().getTilePosition().copy3();
        synchronized (VoxelRayTracer.lock) {
            PooledList cells = VoxelRayTracer.traceLineCells(ShortVector3.ZERO.setFromVec(position), goal, false);
            path.clear();
            // The last two cells are left out, so the mob stops short of the target's tile; a
            // trace of two cells or fewer leaves the path empty and the state becomes None.
            if (cells.size > 2) {
                for (int i = 0; i < cells.size - 2; i++) path.add(cells.items[i]);
            }
        }
        if (path.size > 0) {
            rebuildPath();
            System.currentTimeMillis();
            // A planned route is only tried when retryLimit is positive and the mob is on the same
            // z level as the goal.
            if (retryLimit > 0 && ShortVector3.ZERO.setFromVec(position).posZ == goal.posZ) {
                // The odds are retryLimit × deltaTime in 10000, e.g. retryLimit 50 at deltaTime 1
                // is 0.5%.
                if (LcgRandom.shared.nextInt(10000) < retryLimit * deltaTime) {
                    path.clear();
                    PooledList cells = RoutePlanner.planRoute(ShortVector3.ZERO.setFromVec(position), goal);
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < cells.size; i++) list.add(((ShortVector3) cells.items[i]).toFloatVector());

                    List l = list;
                    if (list.isEmpty()) {
                        // A failed plan lowers retryLimit by 20 with a floor of 5 (12 becomes 5),
                        // a success resets it to aggroLevel, and a missed roll raises it by 1 up
                        // to aggroLevel.
                        retryLimit -= 20;
                        if (retryLimit < 5) retryLimit = 5;
                    } else {
                        retryLimit = aggroLevel;
                        for (int i = 0; i < l.size(); i++) {
                            path.add((Mutable) l.get(i));
                        }
                        rebuildPath();
                    }
                } else {
                    if (retryLimit < aggroLevel) retryLimit++;
                }
            }
        } else state = MobBehavior.None;
        goal.free();
    }

    /**
     * Hook for an object spawned after a successful shot; null spawns nothing.
     */
    protected Mob createGoal() {
        return null;
    }

    protected void shoot() {
        if (getTarget() == this) return;
        // A true result marks full alert and may spawn a goal; false returns the mob to None. The
        // phase becomes Cooling in both cases, so the next step counts the shot.
        if (activeWeapon.targetAt(getTarget())) {
            alertLevel = 1;
            if (pathGoal != null &&
                    pathGoal.isFinished())
                pathGoal = null;
            if (pathGoal == null) {
                CountedWeapon w = activeWeapon;
                pathGoal = createGoal();
                if (pathGoal != null) {
                    pathGoal.setTarget(this);
                    GameApp.instance.listT.add(pathGoal);
                }
            }
        } else state = MobBehavior.None;
        shootState = ShootPhase.Cooling;
    }

    public void updateShooting() {
        // The mob turns to the target on every call, even while waiting out a cooldown.
        moveTowardTarget();
        if (shootCooldown > 0) {
            if (shootState == ShootPhase.Shooting) {
                CountedWeapon w = activeWeapon;
            }
            // While the cooldown is positive, nothing else happens this call.
            shootCooldown -= deltaTime;
            return;
        }
        // Leaving range sets shootState to None, so none of the phase branches below run.
        if (!isInRangeOf(attackRange, false, canSeeThrough)) {
            state = MobBehavior.None;
            shootState = ShootPhase.None;
        }
        if (shootState == ShootPhase.WaitingShoot) {
            activeWeapon = pickWeapon();
            if (activeWeapon == null || !activeWeapon.isReady() || getTarget() == this || (getTarget().isDead() && forcedTarget == null)) {
                state = MobBehavior.None;
                // With an unready weapon, the mob wanders off with odds of about investigateChance
                // × deltaTime in 1000, about 5% with the default 50.
                if (activeWeapon != null && !activeWeapon.isReady() && LcgRandom.shared.nextInt(1000) <= investigateChance * deltaTime) {
                    findWanderSpot(true);
                }
            } else {
                activeWeapon.setShots(0);
                // With the default 10 at deltaTime 1 this stuns for shootStun ticks 10% of the
                // time.
                if (LcgRandom.shared.nextInt(100) < shootStunChance * deltaTime) {
                    stunTimer = shootStun;
                }
                // Without ammo the phase stays WaitingShoot and is re-tested on the next call.
                if (activeWeapon.hasAmmo()) {
                    shootState = ShootPhase.Preparing;
                }
            }
            // Any picked weapon that is not reloading gives findWanderSpot a 1 in
            // repathInterval/deltaTime chance to replace the burst with a wander.
            if (activeWeapon != null && !activeWeapon.isReloading()) {
                findWanderSpot(false);
            }
        } else if (shootState == ShootPhase.Preparing) {
            // The first shot waits getMaxAmmo ticks; each later shot waits getClipSize ticks.
            activeWeapon.clearCooldown();
            shootState = ShootPhase.Shooting;
            shootCooldown = activeWeapon.getMaxAmmo();
        } else if (shootState == ShootPhase.Shooting) {
            shoot();
            shootCooldown = activeWeapon.getClipSize();
        } else if (shootState == ShootPhase.Cooling) {
            activeWeapon.setShots(activeWeapon.getShots() + 1);
            // Each Cooling pass counts one shot; below getAmmo it loops back to Shooting,
            // otherwise it ends the burst.
            if (activeWeapon.getShots() < activeWeapon.getAmmo()) {
                shootState = ShootPhase.Shooting;
                activeWeapon.reload();
            } else {
                activeWeapon.setShots(0);
                CountedWeapon w = activeWeapon;
                shootState = ShootPhase.Ending;
                // clear both forced fields so the mob returns to its default target and weapon
                forcedTarget = null;
                forcedWeapon = null;
            }
            // This applies to both outcomes: the next shot or the Ending step waits for cooldown.
            shootCooldown = activeWeapon.cooldown;
        } else if (shootState == ShootPhase.Ending) {
            state = MobBehavior.None;
            shootState = ShootPhase.None;
        }
    }

    public void updateAi(float elapsedTime) {
        // With canFlee false the mob takes no AI decisions at all.
        if (!canFlee) return;

        if (state == MobBehavior.Dormant) {
            tryActivate();
            return;
        }

        // Stop acting while not standing on something or while being pushed
        if (stopWhenIdle && (!canStand() && !hasObjectBelow() || velocity.length() > 0.1F)) {
            state = MobBehavior.None;
            path.clear();
            return;
        }

        // Flee away from the target when aggro is high or health is low
        if ((state == MobBehavior.None || state == MobBehavior.Shooting && LcgRandom.shared.nextInt(100) >= burstThreshold)
                && speed > 0 && (aggro > aggroThreshold || aggroDecay < fleeDistance) &&
                !(LcgRandom.shared.nextInt(100) <= repositionChance * deltaTime) && getTarget() != this) {
            Vector32 s = getPosition().negatedCopy().add(getTarget().getPosition());
            if (s.length() < fleeRadius) {
                // q mirrors the target through the mob: mob (10,0) and target (4,0) give s (-6,0)
                // and q (16,0), before a jitter of ±rangeRadius/2.
                Vector32 q = position.copy().add(s.negate());
                q.x += LcgRandom.shared.nextDouble() * rangeRadius - rangeRadius / 2;
                q.y += LcgRandom.shared.nextDouble() * rangeRadius - rangeRadius / 2;
                synchronized (VoxelRayTracer.lock) {
                    ShortVector3 save2 = ShortVector3.obtainFrom(position);
                    ShortVector3 end1 = ShortVector3.obtainFrom(q);
                    PooledList cells = VoxelRayTracer.traceLineCells(save2, end1, false);
                    save2.free();
                    end1.free();
                    // If the first trace finds no cells, a second trace with the other flag is
                    // tried; if that is also empty the state stays unchanged.
                    if (cells.size == 0) cells = VoxelRayTracer.traceLineCells(position.toIntVector(), q.toIntVector(), true);
                    if (cells.size > 0) {
                        path.clear();
                        for (int i = 0; i < cells.size; i++) path.add(cells.items[i]);
                        rebuildPath();
                        state = MobBehavior.Fleeing;
                    }
                }
                q.free();
            }
            s.free();
        }

        // An idle mob starts a random wander with odds of 1 in wanderInterval/elapsedTime, e.g. 1
        // in 30 at elapsedTime 1.
        if (state == MobBehavior.None && speed > 0
                && (LcgRandom.shared.nextInt(((int) (wanderInterval / elapsedTime))) == 0)) {
            wanderRandomly(false);
        }

        if (speed > 0) {
            // ticks does not change inside this loop, so on a step tick each pass pops one more
            // cell: up to actionsPerTick steps per step tick.
            for (int i = 0; i < actionsPerTick; i++) {
                if (state == MobBehavior.Wandering || state == MobBehavior.ForcedWandering || state == MobBehavior.FollowTarget || state == MobBehavior.Fleeing) {
                    followPath();
                }
            }
        }

        if (state != MobBehavior.Shooting && state != MobBehavior.Custom) {
            // New decisions are skipped while shooting, custom, fleeing, force-wandering or
            // stunned.
            if (state != MobBehavior.Fleeing && state != MobBehavior.ForcedWandering && stunTimer == 0) {
                int shootChance = investigateChance;
                // Capped at 500 out of 10000; the default 50 gives a 0.5% chance per update at
                // deltaTime 1.
                if (shootChance > 500) shootChance = 500;
                if (speed > 0 && LcgRandom.shared.nextInt(10000) < shootChance * deltaTime) {
                    if (state != MobBehavior.FollowTarget && state != MobBehavior.ForcedWandering) {
                        wanderRandomly(true);
                    }
                } else {
                    // Pursuit needs an empty path and the target outside attackRange and
                    // flankRange but inside chaseRange; with 30, 25 and 60 and a clear line that
                    // is 30 to 60 away, at 1 in repathChance/deltaTime odds (1 in 10).
                    if (speed > 0 && path.size == 0 && !isInRangeOf(attackRange, false, canSeeThrough)
                            && !isInRangeOf(flankRange, false, false)
                            && isInRangeOf(chaseRange, false, false) && getTarget() != this) {
                        if (LcgRandom.shared.nextInt(
                                (int) (repathChance / deltaTime)
                        ) == 0) {
                            pursueTarget();
                        }
                    }
                    // Each update has a 1 in 5 chance to consider a burst.
                    if (LcgRandom.shared.nextInt(5) == 0 && isInRangeOf(attackRange, false, canSeeThrough) &&
                            (holdRange == 0 || !isInRangeOf(holdRange, false, false)) && getTarget() != this
                    ) {
                        // retryLimit creeps up towards aggroLevel by one on ticks that are
                        // multiples of 6.
                        if (retryLimit < aggroLevel && ticks % 6 == 0) retryLimit++;
                        boolean shoot = true;
                        if (getTarget().hidden) {
                            shoot = false;
                            // A hidden target is shot at only with burstChance × deltaTime odds in
                            // 100, 3% by default.
                            if (LcgRandom.shared.nextInt(100) < burstChance * deltaTime) shoot = true;
                        }
                        if (shoot) {
                            // Starting a burst clears the path and restarts the phase machine;
                            // updateShooting below handles WaitingShoot in this same update.
                            state = MobBehavior.Shooting;
                            shootCooldown = 0;
                            shootState = ShootPhase.WaitingShoot;
                            path.clear();
                        }
                    }
                }
            }
        }
        if (state == MobBehavior.Shooting) {
            updateShooting();
        }
        updateBehavior();
    }

    protected void updateBehavior() {
        if (state == MobBehavior.None) {
            // Idle maps to idleSprite and every moving state to walkSprite; these are applied on
            // the next update by applyBehavior.
            currentBehavior = idleSprite;
        }
        if (state == MobBehavior.Wandering || state == MobBehavior.Fleeing || state == MobBehavior.ForcedWandering || state == MobBehavior.FollowTarget) {
            currentBehavior = walkSprite;
        }
        // The shooting sprite is applied at once rather than on the next update.
        if (state == MobBehavior.Shooting && shootSprites != null && !shootSprites.isEmpty()) {
            currentBehavior = (Sprite2) shootSprites.get(0);
            applyBehavior();
        }

        if (currentBehavior == null) {
            currentBehavior = idleSprite;
        }
    }

    /**
     * Applies the current sprite once per change.
     */
    protected final void applyBehavior() {
        if (isDead()) return;
        // applyTo runs only when the sprite reference changes, so setting the same sprite again does
        // not restart it.
        if (currentBehavior != null && currentBehavior != lastBehavior) {
            lastBehavior = currentBehavior;
            // The mob's heading is the facing of its sprite, so the new sprite takes it over.
            Direction facing = sprite.model.facing;
            lastBehavior.applyTo(this);
            sprite.model.setFacing(facing);
            Sprite2 action = lastBehavior;
        }
    }

    public boolean canAttack(Creature entity) {
        return true;
    }

    /** Damages the entity below and pushes both apart. */
    public void knockbackAttacker() {
        if (isDead()) return;
        // Only a creature standing under this mob is hit.
        if (objectBelow instanceof Creature) {
            Creature e = (Creature) objectBelow;
            if (canAttack(e)) {
                // Damage is a quarter of its health plus 10, e.g. 20 for health 40.
                e.applyDamage(e.getHealth() / 4.0F + 10.0F, true);
                // Horizontal direction from this mob to the one below; z is zeroed before
                // normalising.
                Vector32 normal = getPosition().negatedCopy().add(e.getPosition());
                normal.setZ(0.0F);
                normal.normalize();
                // The one below is pushed away with 0.2, and lifted with 0.1 when it is a
                // WanderingMob; this mob is pushed back with 0.4 and lifted with 0.1.
                e.addForce(new Force(normal.copy(), 0.2f));
                if (e instanceof WanderingMob) e.addForce(new Force(Vector32.of(0, 0, 1), 0.1f));
                addForce(new Force(normal.negatedCopy(), 0.4f));
                addForce(new Force(Vector32.of(0, 0, 1), 0.1f));
                normal.free();
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        this.deltaTime = deltaTime;
        if (isFadable()) {
            if (isDead()) {
                // A dead mob fades by 0.003 per update, about 334 updates from full to zero.
                if (alertLevel > 0.0F) {
                    alertLevel -= 0.003F;
                }
            } else if (GameApp.instance.listener != null) {
                ShortVector3 from = ShortVector3.obtainFrom(getPosition());
                ShortVector3 to = ShortVector3.obtainFrom(GameApp.instance.listener.getPosition());
                if (aggressive) {
                    alertLevel = 1.0F;
                } else if (!VoxelRayTracer.isPathBlockedChecked(from, to, true, false, true)) {
                    alertLevel = 1.0F;
                } else {
                    alertLevel -= 0.01F;
                }
                from.free();
                to.free();
            } else {
                alertLevel = 1.0F;
            }
            if (alertLevel < 0.0F) {
                alertLevel = 0.0F;
                if (!isDead()) {
                    hide();
                }
            } else if (!isDead()) {
                show();
            }
            if (alertLevel > 1.0F) {
                alertLevel = 1.0F;
            }
        }
        // The base update runs before ticks advances, so this update's modulo tests use the new
        // tick count.
        super.update(deltaTime);
        ticks += deltaTime;
        // The status and crush checks need ticks to hit an exact multiple of tickInterval.
        if (ticks % tickInterval == 0.0F) {
            updateStatus();
            checkObjectBelow(true);
            if (hasObjectBelow()) {
                knockbackAttacker();
            }
        }
        if (stunTimer > 0) {
            // The cast truncates, so with deltaTime 0.5 a timer of 30 becomes 29, a full tick per
            // update.
            stunTimer = (int) (stunTimer - deltaTime);
        }
        if (stunTimer < 0) {
            stunTimer = 0;
        }
        if (aggressive && isDead()) {
            aggressive = false;
        }
        // Applies the sprite chosen by updateBehavior during the previous update.
        applyBehavior();
        if (repathCounter > 0) {
            repathCounter--;
        }
        if (state != MobBehavior.Dead && !isDead()) {
            updateAi(deltaTime);
            // Aggro decays only outside bursts; at zero the default target is cleared, so
            // getTarget falls back to the listener.
            if (state != MobBehavior.Shooting && aggro > 0.0F) {
                aggro -= aggroFalloff;
                if (aggro <= 0.0F) {
                    aggro = 0.0F;
                    setTarget((Creature) null);
                }
            }
            if (regenAmount > 0.0F && regenUntil > ticks) {
                applyDamage(regenAmount, false);
            }
        }
    }

    /**
     * Called every tickInterval ticks; subclasses add what acts at that pace.
     */
    protected void updateStatus() {
    }

    /**
     * Called when a path step ran into something.
     */
    public void onHitFinish() {
    }

    /**
     * Whether the tile lies within range of the mob, whatever is in between.
     */
    public final boolean isTargetVisible(ShortVector3 tile, float range) {
        // Compares squared distances, e.g. range 5 needs a squared distance below 25.
        return position.distanceSquaredTo(tile) < range * range;
    }

    /**
     * Only turns the sprite; position is not changed.
     */
    public void sendMove(Direction d) {
        sprite.model.setFacing(d);
    }

    /** Returns the forced weapon, else the kept selection, else a random available weapon. */
    protected CountedWeapon pickWeapon() {
        if (forcedWeapon != null) return forcedWeapon;
        // A chosen weapon that is not ready is kept, so the mob waits on it rather than switching.
        if (selectedWeapon != null && !selectedWeapon.isReady()) return selectedWeapon;
        if (weapons.size() == 0) return null;
        List w = new ArrayList<>();
        int size = weapons.size();
        for (int i = 0; i < size; i++) {
            CountedWeapon cw = (CountedWeapon) weapons.get(i);
            if (cw.canShoot()) w.add(cw);
        }
        if (w.isEmpty()) return null;
        // A uniformly random weapon among those that can shoot; null when the list is empty or
        // none can shoot.
        selectedWeapon = (CountedWeapon) w.get(LcgRandom.shared.nextInt(w.size()));
        return selectedWeapon;
    }

    public Creature getTarget() {
        // A forced target overrides everything, even a dead one.
        if (forcedTarget != null) return forcedTarget;
        if (defaultTarget == null || defaultTarget.isDead() || defaultTarget == this)
            defaultTarget = (Player) GameApp.instance.listener;
        if (defaultTarget == GameApp.instance.listener && retargetAll)
            defaultTarget = (Creature) GameApp.instance.group.getItems().get(0);
        return defaultTarget;
    }

    public void setTarget(Creature e) {
        // Self-targeting is ignored; null is accepted and later replaced by the listener in
        // getTarget.
        if (e != this) defaultTarget = e;
    }

    /** Walk to a random nearby walkable spot. */
    private void findWanderSpot(boolean force) {
        if (speed <= 0) {
            return;
        }
        // Unforced calls proceed only with odds of 1 in repathInterval/deltaTime.
        if (!force && LcgRandom.shared.nextInt(((int) (repathInterval / deltaTime))) != 0) {
            return;
        }
        ShortVector3 t = null;
        ShortVector3 dest = null;
        // The start offset is random among eight, but after each miss b wraps past 3 to 0, so only
        // the first try can use an 8-tile offset: starting at 5, the tries are -8x, then +4x, -4x,
        // +4y, -4y, +4x, -4x, +4y.
        int b = LcgRandom.shared.nextInt(8);
        for (int i = 0; i < 8; i++) {
            t = getTilePosition().copy3();
            if (b == 0) {
                t.posX += 4;
            }
            if (b == 1) {
                t.posX -= 4;
            }
            if (b == 2) {
                t.posY += 4;
            }
            if (b == 3) {
                t.posY -= 4;
            }
            if (b == 4) {
                t.posX += 8;
            }
            if (b == 5) {
                t.posX -= 8;
            }
            if (b == 6) {
                t.posY += 8;
            }
            if (b == 7) {
                t.posY -= 8;
            }
            Tile3 c = ChunkCache.instance.getChunkIfLoadedAt(t);
            // A spot is accepted when its chunk is loaded and transparent.
            if (c != null && c.isTransparent()) {
                dest = t;
                break;
            }
            b++;
            if (b > 3) b = 0;
        }
        // The last rejected copy is released; an accepted one is freed after the trace.
        if (dest == null && t != null) {
            t.free();
        }
        if (dest != null) {
            synchronized (VoxelRayTracer.lock) {
                PooledList cells = VoxelRayTracer.traceLineCells(ShortVector3.ZERO.setFromVec(position), dest, true);
                dest.free();
                if (cells.size > 2) {
                    path.clear();
                    // Cell 0 is skipped and a random prefix of 0 to size-3 cells is kept, e.g. up
                    // to 7 of 10; an empty prefix still sets the state, and followPath then resets
                    // it.
                    int rand = (int) (LcgRandom.shared.nextDouble() * (cells.size - 2));
                    for (int i = 1; i < rand + 1; i++) {
                        path.add(cells.items[i]);
                    }
                    rebuildPath();
                    state = MobBehavior.Wandering;
                    if (force) state = MobBehavior.ForcedWandering;
                }
            }
        }
    }

    @Override
    public void takeDamage(Projectile p, float dmg) {
        if (!canFlee) return;
        if (!dead) {
            // The hit reaction runs before the damage is computed or applied.
            onProjectileHit(p, dmg);
            // The knockback stun only rolls when the hit reaction left a push pending; the damage
            // itself is applied below.
            if (!forces.isEmpty() && LcgRandom.shared.nextInt(100) < retaliateChance) {
                stunTimer = retaliateStun;
            }
            // A hit wakes a dormant mob.
            if (state == MobBehavior.Dormant) {
                activate();
            }
            // a negative amount means the damage is computed from the projectile
            float damage;
            if (dmg < 0.0F) {
                damage = computeDamage(p);
            } else {
                // Armor is a fraction removed from the damage, e.g. 20 with armor 0.25 gives 15.
                damage = dmg * (1.0F - armor);
            }
            // The hurt stun only rolls for positive damage, 25% by default.
            if (damage > 0.0F && LcgRandom.shared.nextInt(100) < hurtStunChance) {
                stunTimer = hurtStun;
            }
            applyDamage(damage, false);
            // A killing hit skips the aggro bookkeeping.
            if (state == MobBehavior.Dead) return;
            // Projectiles aimed at this mob are ignored; those aimed at its current target raise
            // aggro and others lower it. Aggro 5 hit for 8 by a projectile aimed elsewhere drops
            // to -3, so aggro becomes 8 and the target switches to that projectile's target.
            if (p.getTarget() != this) {
                if (p.getTarget() == getTarget()) {
                    aggro += damage;
                } else {
                    aggro -= damage;
                }
                if (aggro < 0) {
                    aggro = damage;
                    setTarget(p.getTarget());
                }
            }
        }
    }

    /**
     * Final pass-through, so subclasses cannot intercept events.
     */
    @Override
    public final void handleEvent(LayerRef action) {
        super.handleEvent(action);
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public final void onMessage(LayerRef action) {
        super.onMessage(action);
    }

    public final float getHealthMax() {
        return healthMax;
    }

    @Override
    public void kill() {
        super.kill();
        // Dead overrides the base dead check in isDead and stops update from running the AI.
        state = MobBehavior.Dead;
    }

    public final MobBehavior getState() {
        return state;
    }

    public final float getRadius() {
        return radius;
    }

    @Override
    public final void enableScripts() {
        // Re-enables AI and damage, and wakes the mob unless it is dead.
        canFlee = true;
        if (!isDead()) activate();
    }

    @Override
    public final boolean onTouchMaterial(Material facts, Tile3 cell) {
        super.onTouchMaterial(facts, cell);
        // Half of the material's hitPoint is passed to applyDamage; the method always reports
        // true.
        if (facts.hitPoint > 0) applyDamage(facts.hitPoint / 2, false);
        return true;
    }

    public boolean canPass(ShortVector3 c, ShortVector3 n) {
        return true;
    }

    @Override
    public final boolean isStunned() {
        return stunTimer > 0;
    }

    public final boolean isAwake() {
        // Every state except Dormant counts as awake, Dead included.
        if (state != MobBehavior.Dormant) return true;
        return false;
    }

    @Override
    public final void disableScripts() {
        canFlee = false;
    }

    public final void resetAlert() {
        alertLevel = 1;
    }

    public final float getAggro() {
        return aggro;
    }

    public final void setAggro(float dist) {
        aggro = dist;
    }

    @Override
    public final Vector32 getCenterPosition() {
        // A dormant mob reports its render position, which is where the ray check in isInRangeOf
        // starts.
        if (!isAwake()) return getRenderPosition();
        return super.getCenterPosition();
    }

    @Override
    public void applyDamage(float amount, boolean finish) {
        // Gated by canFlee, so a mob with scripts disabled ignores every damage source, including
        // regen and materials.
        if (!canFlee) return;
        super.applyDamage(amount, finish);
    }

    @Override
    public final boolean isDead() {
        if (state == MobBehavior.Dead) return true;
        return super.isDead();
    }

    @Override
    public void onDeath() {
        super.onDeath();
        // Full alert on death so the corpse fades out from full scale.
        alertLevel = 1;
        aggressive = false;
        if (dieSprite != null) {
            // The death sprite is set not to loop, and the facing is kept across applyTo.
            Direction facing = sprite.model.facing;
            dieSprite.holder.loop = false;
            dieSprite.applyTo(this);
            sprite.model.setFacing(facing);
        }
        // The dying specks: particleCount of them in the colours of particles, thrown from the
        // centre.
        for (int i = 0; i < particleCount && !particles.isEmpty(); i++) {
            SpriteParticle p = new SpriteParticle();
            p.setSprites(particles);
            // Horizontal speeds lie in -0.1..0.1 and upward speed in 0..0.2.
            p.setVelocity(Vector32.of((float) LcgRandom.randomDouble() * 0.2f - 0.1f,
                    (float) LcgRandom.randomDouble() * 0.2f - 0.1f, (float) LcgRandom.randomDouble() * 0.2f));
            p.setLifetime(new RandomFloat(120, 30).nextValue(true));
            p.setPosition(getCenterPoint());
            GameApp.instance.listC.add(p);
        }
    }

    public final boolean isCanWander() {
        return canWander;
    }

    public final float getTime() {
        return ticks;
    }

    public final boolean isAggressive() {
        return aggressive;
    }

    public final void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public final boolean isAttacking() {
        // True during a burst or while flagged aggressive.
        return state == MobBehavior.Shooting || aggressive;
    }

    /**
     * Draws the notification arrow at the given screen position, pointing towards the
     * nearest screen edge or corner.
     */
    public final void drawDirection(Renderer target, int x, int y) {
        if (notificationSprite == null) {
            notificationSprite = (Sprite) GameApp.instance.spriteRegistry.get("items", "notification");
        }
        // Yellow for aggressive, red overriding it while shooting; otherwise the renderer's
        // current colour is used.
        if (aggressive) target.setColor(PooledColor.YELLOW);
        if (state == MobBehavior.Shooting) target.setColor(PooledColor.RED);
        Direction dir = Direction.East;
        // A 50-pixel margin on every side; corners are tested first. With height 768, ch is 718,
        // so x 20 and y 700 yields West.
        final int cw = GameApp.instance.sceneManager.getBounds().width - 50;
        final int ch = GameApp.instance.sceneManager.getBounds().height - 50;
        if (x < 50 && y < 50) dir = Direction.NorthWest;
        else if (x > cw && y > ch) dir = Direction.SouthEast;
        else if (x < 50 && y > ch) dir = Direction.SouthWest;
        else if (x > cw && y < 50) dir = Direction.NorthEast;
        else if (x < 50) dir = Direction.West;
        else if (x > cw) dir = Direction.East;
        else if (y < 50) dir = Direction.North;
        else if (y > ch) dir = Direction.South;

        // The arrow direction is rotated when the engine thread is in use.
        if (GameApp.instance.shouldUseEngineThread()) dir = dir.rotated();
        notificationSprite.draw(target, dir, 0, true, x + 10, y + 10);
        target.flush();
    }

    @Override
    public void place(Renderer g2d, int posX, int posY) {
        // Aggressive mobs get a red outline drawn twice, one pixel apart, and the previous colour
        // is restored afterwards.
        if (aggressive) {
            PooledColor orig = g2d.getColor();
            g2d.setColor(PooledColor.RED);
            if (GameApp.instance.shouldUseEngineThread()) {
                // Square of size posX×16+8, e.g. 40 pixels for size 2.
                g2d.drawRect(posX - 4, posY - 4, (getSize().posX << 4) + 8, (getSize().posX << 4) + 8);
                g2d.drawRect(posX - 4 + 1, posY - 4 + 1, (getSize().posX << 4) + 8 - 1, (getSize().posX << 4) + 8 - 1);
            } else {
                // Square of size posX×8+8 shifted by posX×4-4, e.g. 24 pixels shifted by 4 for
                // size 2.
                g2d.drawRect(posX + (getSize().posX << 2) - 4, posY + (getSize().posX << 2) - 4, (getSize().posX << 3) + 8, (getSize().posX << 3) + 8);
                g2d.drawRect(posX + (getSize().posX << 2) - 3, posY + (getSize().posX << 2) - 3, (getSize().posX << 3) + 6, (getSize().posX << 3) + 6);
            }
            g2d.setColor(orig);
        }
        super.place(g2d, posX, posY);
    }

    public final boolean isCanFlee() {
        // Reports the canShoot flag.
        return canShoot;
    }
}
