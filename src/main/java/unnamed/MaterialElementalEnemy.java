/*
 * Boss AI built around a mode field that is shared by updateAi, updateBehavior, takeDamage and
 * place. Hits that drop health below a threshold can switch it to RockMode. In RockMode damage is
 * cut to a tenth and it slowly heals. It may then teleport, either back to its first recorded
 * position or along a planned route toward the target. It arrives with a forced weapon. pickWeapon
 * chooses among four weapons from distance, health and time since setModeRockAt was last called.
 * step handles the mini-boss exit, sight cooldowns and the idle timer, and kill spawns death
 * effects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Boss enemy that switches between ElementalMode states; while mode is not None the AI is held in
 * MobBehavior.Custom and driven by updateAi.
 */
public final class MaterialElementalEnemy extends Enemy {
    private final RockBallAttack rockBallAttack = new RockBallAttack(this);
    /**
     * The field named rockWallAttack holds a FireballHoverAttack, and fireballAttack below holds a
     * FireRainSkill.
     */
    private final FireballHoverAttack rockWallAttack = new FireballHoverAttack(this);
    private final RockParticleAttack rockParticleAttack = new RockParticleAttack(this);
    private final FireRainSkill fireballAttack = new FireRainSkill(this);
    private ElementalMode mode = ElementalMode.None;
    private Sprite2 rockModeAnim;
    private Sprite2 rockBallAnim;
    private Sprite2 rockRainAnim;
    private boolean miniBoss = false;
    /**
     * Tick of the last setModeRockAt call; pickWeapon mutes the fire weapon for 150 ticks after it
     * and halves it until 300.
     */
    private float lastHitTime3 = 0;
    /**
     * nearRange, farRange and teleportRange are distances compared with the distance between
     * centres; the easier variant doubles the first two and halves the third.
     */
    private int nearRange = 16;
    private int farRange = 40;
    private int teleportRange = 32;
    /**
     * teleportChance2 is compared with nextInt(100) using <=, so a value of 1 gives a 2% chance
     * per tick check.
     */
    private int teleportChance2 = 1;
    /**
     * Percent chance per qualifying hit to enter RockMode; it is halved after each trigger, so 20
     * runs 10, 5, 2, 1, 0 and then never triggers again.
     */
    private int rockModeChance = 20;
    /**
     * Number of RockMode ticks after which a teleport may be tried even if the target is near.
     */
    private int rockModeTimeout = 300;
    private int rockModeTicks = 0;
    private int rockHealthThreshold = 60;
    /**
     * Counts down in step, and canSeeThrough returns to true when it reaches 0.
     */
    private int cooldownTicks2 = 0;
    private final ShortVector3 lastPosition = ShortVector3.obtainZero();
    /**
     * Starts at −1 as a "not set" marker; the first setPosition records the home point used by the
     * stuck-teleport.
     */
    private final ShortVector3 targetPosition = ShortVector3.obtain(-1, -1, -1);
    /**
     * Time accumulated while the sprite has not moved; once it passes 900 a teleport goes home
     * instead of toward the target.
     */
    private float stillTime = 0;

    public MaterialElementalEnemy(String name, final Map map) {
        super(name, map);

        canWander = false;
        detectRange = 30;
        fireChance = 0;
        stopWhenIdle = false;
        investigateChance = 0;
        wanderInterval = 0;

        enabled2 = false;

        loadStatCache();

        // miniBoss must be set before the next check, because it also selects the easier settings.
        if (getSpecials().contains("miniboss")) {
            persistent = false;
            miniBoss = true;
        }

        // Easier settings use integer math: chance 20→6, timeout 300→100, threshold 60→20, far
        // 40→80, near 16→32, teleport 32→16, teleport chance 1→2.
        if (getSpecials().contains("normalguy") || miniBoss) {
            // make easier
            health /= 2;
            // The halved health becomes the new maximum, so health percent starts at 100 again.
            lastHealth = health;
            maxHealth = health;

            rockModeChance /= 3;
            rockModeTimeout /= 3;
            rockHealthThreshold /= 3;

            farRange <<= 1;
            nearRange <<= 1;
            teleportRange /= 2;

            teleportChance2 <<= 1;
        }

        particles.clear();
    }

    @Override
    public final void loadAnimations() {
        super.loadAnimations();

        rockModeAnim = new Sprite2(new ModelHolder("material_elemental", "materialelemental_rockmode"));
        rockBallAnim = new Sprite2(new ModelHolder("material_elemental", "materialelemental_rockball"));
        rockRainAnim = new Sprite2(new ModelHolder("material_elemental", "materialelemental_rockrain"));
    }

    @Override
    public final String getTypeName() {
        return "ENMY_ELMAT";
    }

    @Override
    public final void place(final Renderer batch, final int x, final int y) {
        // hidden while teleporting or dead
        if (mode == ElementalMode.Teleport ||
                mode == ElementalMode.MiniBossEnd ||
                state == MobBehavior.Dead ||
                isDead() ||
                isRemoved()) return;

        super.place(batch, x, y);
    }

    @Override
    public final void activate() {
        super.activate();
    }

    @Override
    public final ShortVector3 getCenterTile() {
        return super.getCenterTile();
    }

    @Override
    public final void addWeapons(final ArrayList in) {
        in.add(new RockBallAttack(this));
        in.add(new FireballHoverAttack(this));
    }

    @Override
    protected final CountedWeapon pickWeapon() {
        int meleeThreshold = 10;
        int rockThreshold = 30;
        int fireThreshold = 0;

        // A forced weapon always wins; it is set when a teleport ends.
        if (forcedWeapon != null)
            return forcedWeapon;

        // A selected weapon that is not ready yet is kept, so the choice holds until it fires.
        if (selectedWeapon != null && !selectedWeapon.isReady())
            return selectedWeapon;

        final ArrayList<CountedWeapon> pick = new ArrayList<>();

        if (getTarget().getCenterPoint().distanceTo(getCenterPoint()) < 16d)
            meleeThreshold = 80;

        // Beyond nearRange the fire weapon becomes possible at 10%; beyond farRange it rises to
        // 50%.
        if (getTarget().getCenterPoint().distanceTo(getCenterPoint()) > nearRange) {
            fireThreshold = 10;

            if (getHealthPercent() < 50)
                rockThreshold = 30;
        }

        if (getTarget().getCenterPoint().distanceTo(getCenterPoint()) > farRange)
            fireThreshold = 50;

        if (getHealthPercent() < 50)
            rockThreshold = 60;

        // Right after setModeRockAt there is no fire for 150 ticks, then half chance until 300;
        // for example 50 becomes 25 at 200 ticks.
        if (fireThreshold > 0 && (ticks - lastHitTime3 < 150))
            fireThreshold = 0;

        if (fireThreshold > 0 && (ticks - lastHitTime3 < 300))
            fireThreshold /= 2;

        // One roll is tested against every threshold, so a lower roll qualifies for more weapons.
        // A near target at full health has melee 80 and rock 30: a roll of 5 offers both attacks,
        // while a roll of 70 offers only rockWallAttack.
        final int roll = LcgRandom.shared.nextInt(100);

        if (roll < rockThreshold)
            pick.add(rockBallAttack);

        if (roll < meleeThreshold)
            pick.add(rockWallAttack);

        if (roll < 0)
            pick.add(rockParticleAttack);

        if (roll < fireThreshold)
            pick.add(fireballAttack);

        // With no candidate, rockParticleAttack is the fallback.
        CountedWeapon pickedWeapon = rockParticleAttack;

        if (!pick.isEmpty())
            pickedWeapon = pick.get(LcgRandom.shared.nextInt(pick.size()));

        // If rockParticleAttack was chosen while out of attack range, the result is null, meaning
        // no weapon.
        if (!isInRangeOf(attackRange, false, true) && pickedWeapon == rockParticleAttack)
            pickedWeapon = null;

        // The choice is stored so that the not-ready check above returns it on the next calls.
        selectedWeapon = pickedWeapon;

        return pickedWeapon;
    }

    /**
     * Enters RockMode: it forces Custom state and restarts the RockMode tick count.
     */
    public final void applyIntelligence() {
        state = MobBehavior.Custom;

        mode = ElementalMode.RockMode;
        rockModeTicks = 0;
    }

    /**
     * Spawns a RockElemental at the elemental's centre and makes the enemy non-aggressive;
     * used when starting a teleport and at the mini-boss end.
     */
    private void getLevelValue() {
        aggressive = false;

        final RockElemental s = new RockElemental();
        s.setVelocity(Vector32.of(0, 0, 0));
        s.setPosition(getCenterPoint().duplicate());
        getMoveSource();
        RockElemental.reset();
        GameApp.instance.listC.add(s);
    }

    /**
     * Normal walking values; the teleport replaces them with 1 and 1, and they are restored here
     * on arrival.
     */
    private void loadStatCache() {
        stepInterval = 10;
        speed = 2 / 15f;
    }

    @Override
    public final void updateAi(final float deltaTime) {
        // Any non-None mode overrides whatever state the base AI set, on every call.
        if (mode != ElementalMode.None)
            state = MobBehavior.Custom;

        if (isAwake() && state == MobBehavior.Custom) {
            if (mode == ElementalMode.RockMode) {
                rockModeTicks++;

                // While in RockMode, 25% of ticks heal 5.
                if (LcgRandom.shared.nextInt(100) < 25)
                    heal(5);

                // A teleport is considered once the target is farther than teleportRange or
                // RockMode has lasted past its timeout.
                if (getTarget().getCenterPoint().distanceTo(getCenterPoint()) > teleportRange || rockModeTicks > rockModeTimeout) {
                    if (LcgRandom.shared.nextInt(100) <= teleportChance2) {
                        // The home jump needs both a long stillness and a recorded first position.
                        if (stillTime > 900 && targetPosition.posX != -1) {
                            final Emitter s = new Emitter(TeleportEffect.class, true);
                            s.opacityRange = new RandomFloat(60, 0);
                            s.rate = 5;
                            s.startTime = 0L;
                            s.maxAge = 5;
                            s.jitter = 4;
                            s.setAccel(Vector32.ZERO.set(1, 1, 1).scale(1 / 100f));
                            s.sizeRange = new RandomFloat(5, 0.1f);
                            s.addForce(new Force(Vector32.of(0, 0, 0), 0.01f));
                            s.setVelocity(getCenterPoint());
                            s.active = true;
                            GameApp.instance.listB.add(s);

                            setPosition(targetPosition.copy3());
                            mode = ElementalMode.None;
                        } else {
                            final ShortVector3 end = getTarget().getPositionCopy().copy3();

                            // If the target tile cannot be passed, RockMode ends without moving.
                            if (!canPass(getSprite(), end)) {
                                Log.flush();
                                mode = ElementalMode.None;
                            } else {
                                state = MobBehavior.Custom;
                                mode = ElementalMode.Teleport;
                                path.clear();

                                final PooledList<ShortVector3> route =
                                        RoutePlanner.planRoute(position.toIntVector(), end);

                                // Only routes longer than 8 nodes are followed. A shorter route
                                // leaves the path empty and the mode at Teleport, so the arrival
                                // branch below runs in the same call.
                                if (!route.isEmpty() && route.size > 8) {
                                    for (int i = 0; i < route.size; i++) {
                                        final ShortVector3 t = route.items[i];
                                        path.add(t.toFloatVector());
                                    }

                                    // During the teleport it moves every step at full speed,
                                    // blocks nothing and is unlocked; getLevelValue then spawns a
                                    // RockElemental and clears aggression.
                                    stepInterval = 1;
                                    speed = 1;
                                    blockMode = BlockMode.NoBlock;
                                    locked = false;
                                    getLevelValue();
                                }
                            }
                        }
                    }
                }
            }

            if (mode == ElementalMode.Teleport) {
                // The rock burst fires on each call made while exactly four path nodes remain, 2
                // units along x and y from the first stored node.
                if (path.size == 4) {
                    final Emitter s = new Emitter(RockParticle2.class, true);
                    s.opacityRange = new RandomFloat(60, 3);
                    s.rate = 20;
                    s.startTime = 4L;
                    s.maxAge = 50;
                    s.jitter = 5;
                    s.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.2f));
                    s.sizeRange = new RandomFloat(0.5f, 0.1f);
                    s.addForce(new Force(Vector32.of(0, 0, 1), 0.5f));
                    s.setVelocity(Vector32.ZERO.set((Vector32) path.items[0]).addX(2).addY(2));
                    s.active = true;
                    GameApp.instance.listB.add(s);
                }

                // On arrival it restores walking values and blocking, lifts itself 4 on z, sets a
                // 30-tick sight cooldown and forces rockWallAttack.
                if (path.isEmpty()) {
                    mode = ElementalMode.None;
                    loadStatCache();
                    blockMode = BlockMode.BlockEveryone;
                    setExactPosition(position.duplicate().addZ(4));
                    cooldownTicks2 = 30;
                    forcedWeapon = rockWallAttack;
                    state = MobBehavior.Shooting;
                    locked = true;
                } else {
                    followPath();
                }
            }

            // This also runs in the same call when a branch above has just set the mode to None.
            if (mode == ElementalMode.None) {
                state = MobBehavior.None;
                currentBehavior = idleSprite;
                applyBehavior();
            }
        }

        // The base AI runs on every call, whatever the mode.
        super.updateAi(deltaTime);
    }

    @Override
    protected final void updateBehavior() {
        // Animation is changed only on every tenth tick; other ticks keep the current one.
        if (ticks % 10 != 0)
            return;

        if (mode == ElementalMode.RockMode) {
            currentBehavior = rockModeAnim;
            applyBehavior();
        } else if (state == MobBehavior.Shooting && activeWeapon == rockParticleAttack)
            currentBehavior = rockBallAnim;
        else if (state == MobBehavior.Shooting && activeWeapon == rockBallAttack)
            currentBehavior = rockRainAnim;
        else if (state == MobBehavior.Shooting && activeWeapon == fireballAttack)
            currentBehavior = rockRainAnim;
        else
            super.updateBehavior();
    }

    @Override
    public final void takeDamage(final Projectile projectile, float damage) {
        if (mode == ElementalMode.RockMode) {
            // RockMode takes a tenth of the damage, so 50 becomes 5, and it cannot trigger
            // RockMode again.
            super.takeDamage(projectile, damage / 10);
        } else {
            super.takeDamage(projectile, damage);

            // The RockMode roll is made only after the damage is applied, so the hit that crosses
            // the threshold can trigger it.
            if (getHealthPercent() < rockHealthThreshold) {
                if (LcgRandom.shared.nextInt(100) < rockModeChance) {
                    applyIntelligence();
                    rockModeChance /= 2;
                }
            }
        }
    }

    @Override
    public final void step(final float deltaTime) {
        // A mini-boss leaves below 65% health: it spawns a RockElemental, disposes itself, runs
        // the base onDeath and is marked Dead with −1 health.
        if (miniBoss && getHealthPercent() < 65) {
            getLevelValue();
            blockMode = BlockMode.NoBlock;
            locked = false;
            dispose();
            super.onDeath();
            mode = ElementalMode.None;
            state = MobBehavior.Dead;
            health = -1;
        }

        if (cooldownTicks2 > 0) {
            cooldownTicks2--;

            if (cooldownTicks2 == 0)
                canSeeThrough = true;
        }

        // Every 30th tick while awake, nextInt(100) <= 2 gives a 3% chance of 750 ticks with
        // canSeeThrough false; this can also restart a running cooldown.
        if (isAwake() && ticks % 30 == 0) {
            if (LcgRandom.shared.nextInt(100) <= 2) {
                cooldownTicks2 = 750;
                canSeeThrough = false;
            }
        }

        // Stillness is measured against the sprite, and any move resets the timer and the stored
        // position.
        if (lastPosition.isEqualTo(getSprite())) {
            stillTime += deltaTime;
        } else {
            stillTime = 0;
            lastPosition.setFrom(getSprite());
        }

        super.step(deltaTime);
    }

    private Vector32 scratchVecA = Vector32.zero();
    private Vector32 scratchVecB = Vector32.zero();

    @Override
    public final Vector32 getAimOrigin() {
        // For rockParticleAttack the origin is the centre plus 2.5 along the move direction plus
        // 1.5 along that direction rotated twice. The shared ZERO vector is used as scratch for
        // these steps.
        if (activeWeapon == rockParticleAttack) {
            scratchVecA.set(getCenterPoint());
            Vector32.ZERO.set(getMoveSource().getVector()).scale(2.5f);
            scratchVecA.add(Vector32.ZERO);
            Vector32.ZERO.set(getMoveSource().rotated().rotated().getVector()).scale(1.5f);
            scratchVecA.add(Vector32.ZERO);

            // The same field object is returned on every call and is overwritten by the next call.
            return scratchVecA;
        } else {
            // Every other weapon aims from 2.5 above the centre.
            scratchVecB.set(getCenterPoint()).addZ(2.5f);
            return scratchVecB;
        }
    }

    @Override
    public final void onDeath() {
        super.onDeath();
    }

    @Override
    public final void kill() {
        // The death effects are an explosion and a rock spray, both spawned at the centre after
        // the base kill.
        super.kill();

        final Emitter s = new Emitter(ExplosionEffect.class, true);
        s.opacityRange = new RandomFloat(60, 4);
        s.rate = 20;
        s.startTime = 5L;
        s.setVelocity(getCenterPoint());
        s.maxAge = 16;
        s.setAccel(Vector32.ZERO.set(2, 2, 2));
        s.sizeRange = new RandomFloat(25, 30);
        s.addForce(new Force(Vector32.of(0, 0, 0), 0.15f));
        GameApp.instance.listB.add(s);
        s.active = true;

        final Emitter s2 = new Emitter(RockParticle.class, true);
        s2.opacityRange = new RandomFloat(180, 40);
        s2.rate = 60;
        s2.startTime = 5L;
        s2.setVelocity(getCenterPoint());
        s2.maxAge = 16;
        s2.jitter = 2;
        s2.setAccel(Vector32.ZERO.set(1, 1, 0).scale(0.4f));
        s2.sizeRange = new RandomFloat(35, 0f);
        s2.addForce(new Force(Vector32.of(0, 0, 1), 0.5f));
        GameApp.instance.listB.add(s2);
        s2.active = true;
    }

    public final void setModeRockAt() {
        // Only this call moves the timestamp that pickWeapon uses to mute the fire weapon.
        lastHitTime3 = ticks;
    }

    @Override
    public final void setPosition(final ShortVector3 t) {
        super.setPosition(t);

        // Only the first position ever set is recorded, because the −1 marker is replaced then.
        if (targetPosition.posX == -1)
            targetPosition.setFrom(t);
    }

    private float lastMoveTime = 0;

    @Override
    public final void sendMove(Direction dir) {
        // Moves are sent at most once per 30 ticks. moveTowardTarget also stamps lastMoveTime, so
        // a sendMove within 30 ticks after it is dropped.
        if ((ticks - lastMoveTime) > 30) {
            lastMoveTime = ticks;
            super.sendMove(dir);
        }
    }

    @Override
    protected final void moveTowardTarget() {
        lastMoveTime = ticks;
        super.moveTowardTarget();
    }
}
