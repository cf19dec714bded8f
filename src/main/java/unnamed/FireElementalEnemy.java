/*
 * Drives a fire elemental enemy. pickWeapon rolls among four attacks by distance and health, and
 * now and then calls applyIntelligence instead. applyIntelligence either teleports the elemental
 * back to where it was first placed, or starts a fast dash along a planned route to the target
 * with trailing emitters, during which it cannot be hit. While elementalState is not None,
 * updateAi keeps the mob in the Custom state and walks the path; on arrival it restores normal
 * speed and forces the fireball ring attack. step handles the mini-boss early end at 65% health, a
 * random 450-tick see-through cooldown and the stationary timer that gates teleporting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class FireElementalEnemy extends Enemy {

    private final FireballRingAttack fireballAttack = new FireballRingAttack(this);
    private final CircleShotSkill meleeAttack = new CircleShotSkill(this);
    private final OrbitingFireSkill rangedAttack = new OrbitingFireSkill(this);
    private final FireballAttack idleAttack = new FireballAttack(this);
    /**
     * None means normal AI; FireballMode marks the dash, during which the mob is not drawn and
     * ignores projectile damage.
     */
    private ElementalState elementalState = ElementalState.None;
    private Sprite2 shootRightArmAnim;
    private Sprite2 shootArmUpAnim;
    private boolean isMiniBoss = false;
    /**
     * Ticks left before canSeeThrough is turned back on; 0 means no cooldown is running.
     */
    private int fireballCooldown = 0;
    /**
     * Dash emitters made by applyIntelligence; loadStatCache marks them expired but keeps the
     * references.
     */
    private Emitter fireballBurstEffect = null;
    private Emitter fireballTrailEffect = null;
    /**
     * Sprite position seen on the previous step, used to measure how long the mob has stood still.
     */
    private final ShortVector3 lastPosition = ShortVector3.obtainZero();
    /**
     * Position given by the first setPosition call; posX -1 means none yet, and applyIntelligence
     * will not teleport until it is set.
     */
    private final ShortVector3 lastAttackPosition = ShortVector3.obtain(-1, -1, -1);
    /**
     * Summed step deltas since the sprite last moved; above 900, applyIntelligence teleports
     * instead of dashing.
     */
    private float stationaryTime = 0;

    @Override
    public final void loadAnimations() {
        super.loadAnimations();
        shootRightArmAnim = new Sprite2(new ModelHolder("fire_elemental", "fireelemental_shoot_rightarm"));
        shootArmUpAnim = new Sprite2(new ModelHolder("fire_elemental", "fireelemental_shoot_armup"));
    }

    public FireElementalEnemy(String id, Map<String, String> properties) {
        super(id, properties);
        canWander = false;
        detectRange = 30;
        fireChance = 0;
        enabled2 = false;
        stopWhenIdle = false;
        investigateChance = 0;
        wanderInterval = 0;
        // With the fixed level 1 this gives stepInterval 15 - 7 = 8 and speed 0.2.
        getLevelValue();
        if (getId().contains("miniboss")) {
            persistent = false;
            isMiniBoss = true;
        }
        // Quarters health and sets lastHealth and maxHealth to match, so a 400-health mob becomes
        // 100 of 100 and still starts at full health percent.
        if (getId().contains("normalguy")) {
            health = health / 4;
            lastHealth = health;
            maxHealth = health;
        }
        particles.clear();
    }

    @Override
    public final String getTypeName() {
        return "ENMY_FIRELEMENTAL";
    }

    @Override
    public final void place(Renderer gr, int camTileX, int camTileY) {
        // The elemental is hidden while dashing or in MiniBossEnd, as well as once dead or
        // removed.
        if (elementalState == ElementalState.FireballMode || elementalState == ElementalState.MiniBossEnd
                || state == MobBehavior.Dead || isDead() || isRemoved()) {
            return;
        }
        super.place(gr, camTileX, camTileY);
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
    public final void addWeapons(ArrayList weapons) {
    }

    @Override
    protected final CountedWeapon pickWeapon() {
        int priorityFireball = 10, priorityRanged = 40, priorityMelee = 30, defaultPriority = 60;
        if (forcedWeapon != null) {
            return forcedWeapon;
        }
        // A chosen weapon that is not yet ready is kept, so a new roll happens only once it is
        // ready or cleared.
        if (selectedWeapon != null && !selectedWeapon.isReady()) {
            return selectedWeapon;
        }
        // About one call in ten skips weapon choice and runs applyIntelligence, returning no
        // weapon for this call.
        if (LcgRandom.shared.nextInt(100) < 10) {
            applyIntelligence();
            return null;
        }
        ArrayList<CountedWeapon> possible = new ArrayList<>();
        Vector32 targetCenter = getTarget().getCenterPoint();
        Vector32 myCenter = getCenterPoint();
        // Within 20 units every roll includes the fireball ring. Otherwise, below half health,
        // ranged and idle are always candidates and melee is one for rolls below 60.
        if (targetCenter.distanceTo(myCenter) < 20.0) {
            priorityFireball = 100;
        } else if (getHealthPercent() < 50.0f) {
            priorityRanged = 100;
            priorityMelee = 60;
            defaultPriority = 100;
        }
        // One roll is tested against all thresholds, so lower rolls allow more weapons. With the
        // defaults, a roll of 35 fails fireball (10) and melee (30) but passes ranged (40) and
        // idle (60), giving an even pick between those two.
        int roll = LcgRandom.shared.nextInt(100);
        if (roll < priorityFireball) {
            possible.add(fireballAttack);
        }
        if (roll < priorityRanged) {
            possible.add(rangedAttack);
        }
        if (roll < priorityMelee) {
            possible.add(meleeAttack);
        }
        if (roll < defaultPriority) {
            possible.add(idleAttack);
        }
        // A roll that passes no threshold, such as 75 with the defaults, falls back to idleAttack.
        CountedWeapon selected = idleAttack;
        if (!possible.isEmpty()) {
            selected = possible.get(LcgRandom.shared.nextInt(possible.size()));
        }
        // Out of attack range only meleeAttack survives; any other pick becomes null, and that
        // null is still stored in selectedWeapon.
        if (!isInRangeOf(attackRange, false, true)) {
            if (selected == rangedAttack) {
                selected = null;
            }
            if (selected == idleAttack) {
                selected = null;
            }
            if (selected == fireballAttack) {
                selected = null;
            }
        }
        selectedWeapon = selected;
        return selected;
    }

    private void applyIntelligence() {
        // Teleporting needs more than 900 units of standing still and a recorded start position.
        // It leaves a teleport emitter at the old centre and returns the mob to that start
        // position.
        if (stationaryTime > 900 && lastAttackPosition.posX != -1) {
            FireElementalEnemy teleporter = this;
            Emitter emitter = new Emitter(TeleportEffect.class, true);
            emitter.opacityRange = new RandomFloat(60, 0);
            emitter.rate = 5;
            emitter.startTime = 0;
            emitter.maxAge = 5;
            emitter.jitter = 4;
            emitter.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.01f));
            emitter.sizeRange = new RandomFloat(5.0f, 0.1f);
            emitter.addForce(new Force(Vector32.of(0, 0, 0), 0.01f));
            emitter.setVelocity(teleporter.getCenterPoint());
            emitter.active = true;
            GameApp.instance.listB.add(emitter);
            teleporter.setPosition(lastAttackPosition.copy3());
            teleporter.elementalState = ElementalState.None;
            return;
        }
        // The dash state is set before the route is known; if no dash starts below, updateAi finds
        // the path empty and goes straight to its arrival branch.
        state = MobBehavior.Custom;
        elementalState = ElementalState.FireballMode;
        ShortVector3 startPosition = getTarget().getPositionCopy().copy3();
        path.clear();
        PooledList<ShortVector3> nodeList;
        nodeList = RoutePlanner.planRoute(ShortVector3.ZERO.setFromVec(position), (startPosition));
        // Only routes of more than 8 nodes start a dash; shorter ones leave the cleared path
        // empty.
        if (!nodeList.isEmpty() && nodeList.size > 8) {
            for (int i = 0; i < nodeList.size; i++) {
                path.add(nodeList.items[i].toFloatVector());
            }
            // stepInterval 1 and speed 1 replace the level values until getLevelValue restores
            // them when the path ends.
            stepInterval = 1;
            speed = 1;
            // Expires emitters left from an earlier dash before the fields are overwritten below.
            loadStatCache();
            blockMode = BlockMode.NoBlock;
            locked = false;
            aggressive = false;
            Emitter emitter = new Emitter(Fireball.class, false);
            emitter.opacityRange = new RandomFloat(15 * 60, 2.5f * 60);
            emitter.rate = 30;
            emitter.startTime = 30;
            emitter.setVelocity(getCenterPoint());
            // Both dash emitters target the mob itself and are kept in fields, so they can be
            // expired on arrival or when the mob is killed.
            emitter.target = this;
            emitter.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.4f));
            emitter.sizeRange = new RandomFloat(0.2f, 0.1f);
            emitter.addForce(new Force(Vector32.of(0, 0, 0), 0.1f));
            GameApp.instance.listB.add(emitter);
            emitter.active = true;
            fireballBurstEffect = emitter;
            emitter = new Emitter(LavaBallProjectile.class, true);
            emitter.opacityRange = new RandomFloat(60, 15);
            emitter.rate = 100;
            emitter.startTime = 0;
            emitter.setVelocity(getCenterPoint());
            emitter.target = this;
            emitter.jitter = 4;
            emitter.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.8f));
            emitter.sizeRange = new RandomFloat(0.2f, 0.1f);
            emitter.addForce(new Force(Vector32.of(0, 0, 0), 0.2f));
            GameApp.instance.listB.add(emitter);
            emitter.active = true;
            fireballTrailEffect = emitter;
            // Opens the dash with a burst of the fireball ring.
            getStats();
        }
    }

    /**
     * Spawns the damaging ring, 15 damage per fireball, starting 4 units out from the centre and
     * moving outward at 0.2, plus one lava emitter at the centre; used at dash start, at the
     * mini-boss end and on kill.
     */
    private void getStats() {
        // eight fireballs in a ring around the center
        for (float angle = 0; angle < 6.2831855f; angle += 0.7853982f) {
            Vector32 normal = Vector32.of(0, 0, 0);
            normal.x = (float) Math.cos(angle);
            normal.y = (float) Math.sin(angle);
            {
                FireballBarrage dmgPart = new FireballBarrage();
                dmgPart.setPosition(getCenterPoint().duplicate().add(normal.duplicate().scale(4)));
                dmgPart.setVelocity(normal.scale(0.2f));
                dmgPart.setDamage(15);
                GameApp.instance.listC.add(dmgPart);
            }
        }
        Emitter emitter = new Emitter(LavaBallProjectile.class, true);
        emitter.opacityRange = new RandomFloat(30, 3);
        emitter.rate = 30;
        emitter.startTime = 0;
        emitter.maxAge = 30;
        emitter.jitter = 4;
        emitter.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.2f));
        emitter.sizeRange = new RandomFloat(5.0f, 0.1f);
        emitter.addForce(new Force(Vector32.of(0, 0, 1), 0.2f));
        emitter.setVelocity(getCenterPoint());
        emitter.active = true;
        GameApp.instance.listB.add(emitter);
    }

    private void getLevelValue() {
        int level = 1;
        stepInterval = 15 - (level >= 5 ? 5 : level) * 7;
        speed = 0.1f + 0.1f * level;
    }

    @Override
    public final void updateAi(float dT) {
        // Any special state pins the state to Custom, which the block below then handles.
        if (elementalState != ElementalState.None) {
            state = MobBehavior.Custom;

        }
        if (isAwake() && state == MobBehavior.Custom) {
            if (elementalState == ElementalState.FireballMode) {
                FireElementalEnemy teleporter = this;
                int pathSize = teleporter.path.size;
                // On arrival normal stats return, the dash emitters expire, everyone is blocked
                // again, the mob is locked and the fireball ring is forced as the weapon.
                if (teleporter.path.isEmpty()) {
                    teleporter.elementalState = ElementalState.None;
                    teleporter.getLevelValue();
                    teleporter.loadStatCache();
                    this.blockMode = BlockMode.BlockEveryone;
                    teleporter.forcedWeapon = teleporter.fireballAttack;
                    teleporter.state = MobBehavior.Shooting;
                    teleporter.locked = true;
                } else {
                    teleporter.followPath();
                }
            }
            // This also runs right after arrival in the same call, so state ends as None while
            // forcedWeapon stays fireballAttack. After a teleport it likewise returns the mob to
            // idle.
            if (elementalState == ElementalState.None) {
                state = MobBehavior.None;
                this.currentBehavior = this.idleSprite;
                applyBehavior();
            }
        }
        super.updateAi(dT);
    }

    @Override
    protected final void updateBehavior() {
        // Animation is chosen only every tenth tick.
        if (ticks % 10 != 0) {
            return;
        }
        if (state == MobBehavior.Shooting && activeWeapon == idleAttack) {
            currentBehavior = shootRightArmAnim;
        } else if (state == MobBehavior.Shooting && activeWeapon == rangedAttack) {
            currentBehavior = shootRightArmAnim;
        } else if (state == MobBehavior.Shooting && activeWeapon == meleeAttack) {
            // Only the melee skill uses the arm-up pose; the other three weapons share the
            // right-arm shot.
            currentBehavior = shootArmUpAnim;
        } else if (state == MobBehavior.Shooting && activeWeapon == fireballAttack) {
            currentBehavior = shootRightArmAnim;
        } else {
            super.updateBehavior();
        }
    }

    @Override
    public final void applyDamage(float damage, boolean blocked) {
        super.applyDamage(damage, blocked);
    }

    @Override
    public final void takeDamage(Projectile sourceProjectile, float amount) {
        // Projectile damage is ignored for the whole dash.
        if (elementalState == ElementalState.FireballMode) {
            return;
        }
        super.takeDamage(sourceProjectile, amount);

    }

    @Override
    public final void step(float delta) {
        // A mini-boss ends early below 65% health: it bursts the ring, is disposed and is marked
        // Dead with health -1.
        if (isMiniBoss && getHealthPercent() < 65.0f) {
            getStats();
            blockMode = BlockMode.NoBlock;
            locked = false;
            dispose();
            super.onDeath();
            elementalState = ElementalState.None;
            state = MobBehavior.Dead;
            health = -1;
        }
        // Counts down each step; reaching 0 restores canSeeThrough.
        if (fireballCooldown > 0) {
            --fireballCooldown;
            if (fireballCooldown == 0) {
                canSeeThrough = true;
            }
        }
        // Every 30 ticks while awake, two separate rolls are made. Beyond 48 units there is a 6 in
        // 100 chance (rolls 0 to 5) to dash or teleport. There is also a 2 in 100 chance (rolls 0
        // and 1) to start a 450-tick period with canSeeThrough off.
        if (isAwake() && !isDead() && (ticks % 30 == 0)) {
            if (getTarget().getCenterPoint().distanceTo(getCenterPoint()) > 48.0) {
                if (LcgRandom.shared.nextInt(100) <= 5) {
                    applyIntelligence();
                }
            }
            if (LcgRandom.shared.nextInt(100) <= 1) {
                fireballCooldown = 450;
                canSeeThrough = false;
            }
        }
        // Any change of sprite position resets the stationary timer and records the new position.
        if (lastPosition.isEqualTo(getSprite())) {
            stationaryTime += delta;
        } else {
            stationaryTime = 0;
            lastPosition.setFrom(getSprite());
        }
        super.step(delta);
    }
    /**
     * Reused result vectors: each getAimOrigin call overwrites the one it returned before.
     */
    private Vector32 aimVector = Vector32.zero();
    private Vector32 aimOffset = Vector32.zero();

    @Override
    public final Vector32 getAimOrigin() {
        // Projectile weapons aim from a point ahead of the centre: 2.5 along the facing vector,
        // plus 1.5 along that vector after two rotate45 calls. Vector32.ZERO serves as the scratch
        // vector for both terms.
        if (activeWeapon == fireballAttack
                || activeWeapon == rangedAttack
                || activeWeapon == idleAttack) {
            aimVector.set(getCenterPoint());
            Vector32.ZERO.set(getMoveSource().getVector()).scale(1.5f + 1.0f);
            aimVector.add(Vector32.ZERO);
            Vector32.ZERO.set(getMoveSource().rotate45().rotate45().getVector()).scale(1.5f);
            aimVector.add(Vector32.ZERO);
            return aimVector;

        } else {
            // Other weapons aim from 2.5 above the centre.
            aimOffset.set(getCenterPoint()).addZ(1.0f + 1.5f);
            return aimOffset;
        }
    }

    @Override
    public final void onDeath() {
        super.onDeath();
    }

    /**
     * Marks both dash emitters expired; a null field is skipped, and the references stay in place.
     */
    private void loadStatCache() {
        if (fireballBurstEffect != null) {
            fireballBurstEffect.expired = true;
        }
        if (fireballTrailEffect != null) {
            fireballTrailEffect.expired = true;
        }
    }

    @Override
    public final void kill() {
        super.kill();
        // Expires any dash emitters, then spawns the ring plus a flash emitter and a fireball
        // emitter at the centre.
        loadStatCache();
        getStats();
        Emitter emitter = new Emitter(FlashEffect.class, true);
        emitter.opacityRange = new RandomFloat(60, 4);
        emitter.rate = 20;
        emitter.startTime = 5;
        emitter.setVelocity(getCenterPoint());
        emitter.maxAge = 16;
        emitter.setAccel(Vector32.ZERO.set(2, 2, 2));
        emitter.sizeRange = new RandomFloat(25.0f, 30.0f);
        emitter.addForce(new Force(Vector32.of(0, 0, 0), 0.15f));
        GameApp.instance.listB.add(emitter);
        emitter.active = true;
        emitter = new Emitter(Fireball.class, true);
        emitter.opacityRange = new RandomFloat(3 * 60, 40);
        emitter.rate = 60;
        emitter.startTime = 5;
        emitter.setVelocity(getCenterPoint());
        emitter.maxAge = 16;
        emitter.jitter = 2;
        emitter.setAccel(Vector32.ZERO.set(1, 1, 0).scale(0.4f));
        emitter.sizeRange = new RandomFloat(35.0f, 0.0f);
        emitter.addForce(new Force(Vector32.of(0, 0, 1), 0.5f));
        GameApp.instance.listB.add(emitter);
        emitter.active = true;
    }

    @Override
    public final void setPosition(ShortVector3 pos) {
        super.setPosition(pos); // After parent!

        // Only the first placement is recorded; later moves, including the teleport itself, leave
        // it unchanged.
        if (lastAttackPosition.posX == -1) {
            lastAttackPosition.setFrom(pos);
        }
    }
    /**
     * Tick of the last allowed move; with 100 stored, the next move passes at tick 131, since the
     * gap must exceed 30.
     */
    private float lastSpecialTime = 0;

    @Override
    public final void sendMove(Direction direction) {
        // Moves are limited to one every 30 ticks; moveTowardTarget restarts that window.
        if (ticks - lastSpecialTime > 30) {
            lastSpecialTime = ticks;
            super.sendMove(direction);
        }
    }

    @Override
    protected final void moveTowardTarget() {
        lastSpecialTime = ticks;
        super.moveTowardTarget();
    }
}
