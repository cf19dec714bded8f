/*
 * Represents the creature the player steers. It has a second, suit health layer on top of the
 * creature health, plus stamina, a weapon list with three ammo pools, timed power-ups and a
 * one-shot checkpoint. The constructor copies hit points, stats and weapons from the game's player
 * config and the current save slot, and registers the object as Player.current, which several
 * methods act on. Each step counts down the facing, weapon-switch and jump timers, updates
 * power-ups, sends the player back to the last safe tile when boxed in, and carries it along on a
 * moving object below. Input arrives through move, which slides around blocked diagonals and hands
 * a pooled destination to applyMove, and through fireAt and fireAtTarget. Damage passes the suit
 * in applyDamage before reaching the creature, and death runs through kill and onDeath to
 * setLives(-1), whose respawn countdown step drives until the game is saved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The player controls this character.
 */
public final class Player extends Creature
    {
    /**
     * Static extent of 80 by 80 by 4, written as shifts.
     */
    public static ShortVector3 spawnSize = ShortVector3.obtain(5 << 4, 5 << 4, 1 << 2);
    public static Direction startDirection = Direction.North;
    /**
     * The last constructed player, set by the constructor. move, step, kill and teleport act on it
     * rather than on this, so they assume one live player.
     */
    public static Player current;
    /**
     * Makes isStuck and isBlockedAt report false, skipping even the map-edge checks.
     */
    public static boolean debugMode = false;
    /**
     * Suit health, kept apart from the creature health in super.health. applyDamage drains it
     * first and it shields the rest; getHealth, setHealth, restoreHealth and hasMissingHealth work
     * on it.
     */
    private float health = 0;
    /**
     * Cap for the suit health. The constructor sets it twice, last from the save slot's
     * getMaxLife, so that value wins over the player config.
     */
    private int maxHealth = 200;
    /**
     * Stamina as a float. applyMove takes 1 for each move that uses it, regenerateStamina adds
     * fractions, and place draws the stamina bar while it is below maxStamina.
     */
    private float stamina = 100;
    private int maxStamina = 100;
    /**
     * Tick count at the last getTimeScale call, which compares against it.
     */
    private float lastStaminaGain = 0;

    /**
     * Damage boost: while set, the player's shots deal 1.8 times damage.
     */
    private boolean specialMode = false;
    /**
     * If true, stamina regenerates faster.
     */
    private boolean godMode = false;

    private Vehicle vehicle = null;

    /**
     * Player config captured once at construction. The constructor copies health, stats, weapons
     * and pools from it, and getStatValue uses its level.
     */
    private final PlayerConfig state = SnormsGame.instance2.playerConfig;

    /**
     * Weapon damage factor, (STAT_W1_DAMAGE + state.damageBonus) / 100, so a stat of 100 and a
     * bonus of 20 give 1.2.
     */
    private float damageMultiplier = 1;

    /**
     * Stuck counter for the automatic jump. applyMove adds 3 for each move that ends stuck and
     * step takes away 1; once it passes jumpDelay the player jumps and the counter goes back to 0.
     */
    private long lastPositionTime = 0;

    public static long jumpDelay = 10L;

    /**
     * Set by setCheckpoint and consumed by kill, which clears it after reviving the player once.
     */
    public CheckPointSprite checkpoint = null;
    /**
     * Checkpoint uses so far. On Nightmare it lowers the odds that a dead enemy returns, to 1 in
     * (3 + count).
     */
    private int checkpointCount = 0;

    /**
     * Ticks since the last move call: move zeroes it and step counts it up. place draws the
     * walking or running sprite while it is below 5.
     */
    private int shotTimer = 1000;
    /**
     * Set by move when the step vector is 0.4 long or shorter; place then uses the walking sprite
     * instead of the running one.
     */
    private boolean wasHit = false;
    /**
     * Zeroed by move when stamina use is on, and counted up in step.
     */
    private int reloadTimer = 1000;
    /**
     * Zeroed by fireAt and fireAtTarget, and counted up in step.
     */
    private int ammoTimer = 1000;
    /**
     * Ticks since the last jump: jump zeroes it and step counts it up. jump refuses a new jump
     * below 20 unless GameApp.enabled is set, place stretches the sprite for the first 10 ticks,
     * and place may show the jumping sprite for 15.
     */
    private int hitFlashTimer = 1000;
    /**
     * Counted up once per move call and zeroed by resetMoveCount.
     */
    private int idleTimer = 0;

    /**
     * The weapon that made the first kill, and whether every kill since was made with it; the
     * level end screen gives the weapon achievements from them.
     */
    public boolean usedSingleWeapon = true;
    public WeaponBase usedWeapon = null;
    /**
     * Set by any damage that gets past invulnerability; the level end screen rewards a level
     * finished without it.
     */
    public boolean tookDamage = false;
    /**
     * Raised by markWeaponChanged and read by hasWeaponChanged.
     */
    private boolean hasWeaponChanged = false;

    /**
     * Holds the power-ups named in the save slot's consumables, built in the constructor. Names
     * the factory cannot build are logged and left out.
     */
    private final ArrayList pendingWeapons = new ArrayList();
    /**
     * The three ammo stocks, which are also the weapons' triggers: cartridges, energy cells and,
     * in armorPool, explosives.
     */
    private final AmmoPool ammoPool = new AmmoPool();
    private final EnergyPool energyPool = new EnergyPool();
    private final ArmorPool armorPool = new ArmorPool();

    /**
     * Changed only through setFacing, which also turns Heading.current to match. place and
     * getAimOrigin read it.
     */
    private Direction facingDirection = Direction.North;

    /**
     * Stat tables shared by all players. The first getStatValue call loads all five together, and
     * later calls reuse them.
     */
    private static StatTable statsOne = null;
    private static StatTable statsTwo = null;
    private static StatTable statsThree = null;
    private static StatTable statsFour = null;
    private static StatTable statsFive = null;
    private int lives = 0;
    /**
     * Countdown started when the weapon is switched.
     */
    private long lastTime = 0;

    /**
     * Copy of the position of the object below, taken in attachToObject and renewed by step after
     * following it. It is null when nothing is below.
     */
    private Vector32 lastPosition = null;

    private final List killedEnemies = new ArrayList();

    /**
     * Ticks during which move may not turn the player. Firing sets it to 15 and step counts it
     * down to 0.
     */
    private long elapsed = 0;

    /**
     * Last standing tile that step judged safe. The stuck check and long liquid contact teleport
     * the player onto it, and neither does anything while it is still null.
     */
    private Tile2 lastSafeTile = null;

    /**
     * Consecutive onTouchMaterial calls with liquid. Touching any other material resets it, and
     * above 30 the player is sent back to lastSafeTile.
     */
    private int lastSafeCount = 0;

    /**
     * Consecutive 30-tick checks in step that found a blocked cell near the player. At 5, about
     * 150 ticks, the player is teleported to lastSafeTile.
     */
    private int standingIndex = 0;

    /**
     * Weapons built from the config slots, in slot order. Indexes into this list are what
     * selectWeapon, cycleWeapon and the save slot's currentWeapon use.
     */
    private final ArrayList weaponList = new ArrayList();

    private final List lastTargets = new ArrayList();

    /**
     * Current weapon, one of weaponList. Only selectWeapon sets it, and weaponIndex holds its
     * position.
     */
    private WeaponBase activeWeapon = null;

    private int weaponIndex = 0;

    /**
     * Active power-ups. addPowerUp keeps at most one of each exact class, and step updates them
     * and drops finished ones; both lock the list itself while changing it.
     */
    private final List effectList = new ArrayList();

    /**
     * Floating labels for damage and healing. While a label is still alive and older than 20, it
     * absorbs new amounts instead of a new label being made.
     */
    private DamageLabel lastHit = null;
    private DamageLabel lastHitIndicator = null;

    /**
     * Enemy marked as focused; setFocusTarget keeps the enemy's focused flag in step with this
     * field.
     */
    private Enemy focusTarget = null;

    /**
     * Keys picked up in this level; doors and key conditions look for a key of their colour.
     */
    private final List keys = new ArrayList();

    /**
     * Set once the map of this level is bought; the map screen then shows it.
     */
    private boolean mapPurchased = false;

    /**
     * The enemy that currently sees the player, if any; finishing a level unseen earns a bonus.
     */
    public Creature spottedBy = null;

    /**
     * A creature on the player's side; enemies chasing the player turn to it when it is near.
     */
    private Creature companion = null;

    /**
     * Scratch vectors. move uses tmpVector for the slide directions, and getAimOrigin returns
     * tmpVector2 itself, so its result changes on the next call.
     */
    private final Vector32 tmpVector;
    private final Vector32 tmpVector2;

    /**
     * Ticks counted by respawn since the death. A value of 0 means the failure overlay has not
     * been shown yet.
     */
    private long respawnTime = 0;

    public static long respawnDelay = 30L * 3; // Wait 3 seconds to respawn.
    private PlaybackCursor standingSprite;
    private PlaybackCursor walkingSprite;
    private PlaybackCursor runningSprite;
    private PlaybackCursor jumpingSprite;

    /**
     * Static time in milliseconds of the last Poison or Fire label. It spaces those labels 3000 ms
     * apart, and applyDamage adds no damage label within 1000 ms of it.
     */
    private static long lastMessageTime = 0;
    /**
     * Scratch position for the block checks in move.
     */
    private final ShortVector3 tmpPos;

    /**
     * Deactivates every Burn power-up but leaves it in effectList; step's cleanup removes entries
     * once they report inactive. kill calls this to put out fires on a checkpoint revival.
     */
    public final void updateFireEffects()
        {
        final List effects = this.effectList;
        final int size = effects.size();
        for (int i = 0; i < size; i++) {
            PowerUp effect = (PowerUp) effects.get(i);
            if (effect instanceof Burn) {
                effect.deactivate();
            }
        }
    }

    /**
     * Replaces any power-up of the same class, compared with getClass so subclasses count as
     * different, then appends and activates the new one. Standing in lava adds a fresh Burn(195)
     * on each contact, so the burn restarts rather than stacks.
     */
    public final void addPowerUp(final PowerUp object)
        {
        synchronized (this.effectList) {
            synchronized (this.effectList) {
                int current = -1;
                final int listLength = this.effectList.size();
                for (int j = 0; j < listLength; j++) {
                    final PowerUp effect = (PowerUp) this.effectList.get(j);
                    if (effect.getClass() == object.getClass()) {
                        current = j;
                        break;
                    }
                }
                // When a match was found, j is already in range, so this check only filters out
                // the not-found value -1.
                if ((current >= 0) && (current < this.effectList.size())) {
                    // Remove current.
                    this.effectList.remove(current);
                }
            }
            // Add the new effect.
            this.effectList.add(object);
            // activate() runs while the list lock is held.
            object.activate();
        }
    }

    /**
     * Whether the player is wounded or not.
     * 
     * @return
     */
    public final boolean hasMissingHealth()
        {
        // Compares the suit health, not the creature health.
        if (this.health < this.maxHealth) {
            return true;
        }
        return false;
    }

    /**
     * Give back some health, up to {@link #maxHealth}.
     * 
     * @param amount
     *                Amount to add.
     */
    public final void restoreHealth(final int amount)
        {
        // Works on the suit health. Only the upper end is capped, so a negative amount lowers
        // health with no floor.
        this.health += amount;
        if (this.health > this.maxHealth) {
            this.health = this.maxHealth;
        }
    }

    /**
     * When player dies.
     */
    @Override
    public final void onDeath()
        {
        // Plays the death sound, then setLives(-1) starts the respawn countdown, which step
        // continues each tick while lives is negative.
        super.onDeath();
        GameApp.instance.getSoundPlayer().playSound("wav", "sn_player_die", this.getTilePosition());
        this.setLives(-1);
    }

    /**
     * Only play a player sound when he gets hurt.
     */
    @Override
    protected final void onHurt()
        {
        super.onHurt();
        // The pain sound plays only when hitCooldown is 0. Resetting it to painCooldown keeps
        // repeated hits from replaying the sound.
        if (this.hitCooldown == 0) {
            GameApp.instance.getSoundPlayer().playSound("wav", "sn_player_pain", this.getTilePosition());
            this.hitCooldown = this.painCooldown;
        }
    }

    /**
     * Moves the active weapon by direction places in weaponList, wrapping at both ends. The
     * current index is found by identity, and is 0 if the active weapon is not in the list. With
     * three weapons, index 2 plus 1 gives 3, which wraps to 0; index 0 minus 1 gives -1, which
     * wraps to 2. An index beyond the size is passed on, and selectWeapon ignores it.
     */
    public final void cycleWeapon(final int direction)
        {
        final List localList = this.weaponList;
        int index = 0; // Index into the array of weapons.
        for (int i = 0; i < localList.size(); i++) {
            final Weapon weap = (Weapon) localList.get(i);
            if (weap == this.activeWeapon) {
                index = i;
                break;
            }
        }
        final int addedDirection = index + direction;
        int nextIndex = 0;
        if (addedDirection < 0) {
            nextIndex = localList.size() - 1;
        } else {
            nextIndex = addedDirection;
        }
        if (nextIndex == localList.size()) {
            nextIndex = 0;
        }
        this.selectWeapon(nextIndex);
    }

    /**
     * Uses the same index and wrap rule as cycleWeapon, but returns the weapon at the offset
     * without selecting it.
     */
    public final WeaponBase getWeaponAt(final int direction)
        {
        final List localList = this.weaponList;
        int index = 0; // Index into the array of weapons.
        for (int i = 0; i < localList.size(); i++) {
            final Weapon weap = (Weapon) localList.get(i);
            if (weap == this.activeWeapon) {
                index = i;
                break;
            }
        }
        final int addedDirection = index + direction;
        int nextIndex = 0;
        if (addedDirection < 0) {
            nextIndex = localList.size() - 1;
        } else {
            nextIndex = addedDirection;
        }
        if (nextIndex == localList.size()) {
            nextIndex = 0;
        }
        return (WeaponBase) localList.get(nextIndex);
    }

    @Override
    public final void applyDamage(float damage, final boolean damageIsSpecial)
        {
        // Unless the damage is special, invulnerability makes the call a no-op, and tookDamage is
        // left unchanged.
        if (this.isInvulnerable() && !damageIsSpecial) {
            return;
        }
        // Any damage that gets past invulnerability counts against the no-damage reward.
        this.tookDamage = true;
        // The suit works in two steps while it has health h. First the damage is cut by 0.47 * h /
        // 200, capped at 0.47. Then a share of 0.4 + 0.4 * h / 200, capped at 0.8, comes off the
        // suit, never more than h. With h at 200 and 100 damage, 53 is left; the suit drops by
        // 42.4 to 157.6, and 10.6 goes on. With h at 50, 88.25 is left; the suit drops by 44.125
        // to 5.875, and 44.125 goes on.
        if (this.health > 0) {
            // The shield absorbs part of the damage.
            float suitScale = 0.0f + 0.47f * this.health / 200.0f;
            if (suitScale > 0.47f) {
                suitScale = 0.47f;
            }
            damage = damage - damage * suitScale;
            float suitReduce2 = 0.4f + 0.4f * this.health / 200.0f;
            if (suitReduce2 > 0.8f) {
                suitReduce2 = 0.8f;
            }
            float damageReduce = damage * suitReduce2;
            if (this.health - damageReduce < 0) {
                damageReduce = this.health;
            }
            this.health -= damageReduce;
            damage -= damageReduce;
        }
        // Compared against the creature maximum, not the suit maxHealth, and uses the damage left after the
        // shield and health reduction.
        if (damage > super.maxHealth / 10.0f) {
            // Jolt the player, major damage hit.
            final SpringPointer shake = (SpringPointer) SnormsGame.instance2.renderer;
            // Shake parameters on the renderer, which is cast to SpringPointer and so must be one.
            shake.delay = 20;
            shake.jitter = 2;
        }
        // Damage labels are skipped within 1000 ms of a Poison or Fire label, because both share
        // lastMessageTime. A label still alive and older than 20 takes the new amount; otherwise a
        // new label replaces it.
        if ((System.currentTimeMillis() - Player.lastMessageTime) > 1000) {
            if (this.lastHit != null && !this.lastHit.isExpired() && this.lastHit.getAge() > 20) {
                // Add to the current hit.
                this.lastHit.setAmount(this.lastHit.getAmount() + damage);
            } else {
                // New hit.
                this.lastHit = new DamageLabel(damage, this, true);
            }
        }
        // The creature health receives only the remainder left after the suit.
        super.applyDamage(damage, damageIsSpecial);
    }

    @Override
    public final void place(final Renderer g, final int x, final int y)
        {
        // Draws nothing while lives is negative, which covers the whole respawn countdown.
        if (this.lives < 0) {
            return;
        }
        final int size = this.effectList.size();
        if (!GameApp.instance.isNetworked()) {
            // Scale is reset to 1 each frame so the jump stretch below does not carry over.
            // Networked games skip scaling altogether.
            g.setScale(1.0f);
        }
        // Power-up effects are rendered before the sprite, so the sprite is drawn over them.
        for (int i = 0; i < size; i++) {
            ((PowerUp) this.effectList.get(i)).render(g);
        }
        if (this.isVisible()) {
            if (this.flashing) {
                applyRedTint(g);
            }
            if (this.highlighted) {
                applyBlueTint(g);
            }
            // hitFlashTimer counts ticks since the jump. The scale grows by 0.06 a tick, from 1.0
            // at tick 0 to 1.30 at tick 5, then falls back to 1.06 at tick 9.
            if (!GameApp.instance.isNetworked() && this.hitFlashTimer < 10) {
                // Stretch the sprite right after a jump.
                if (this.hitFlashTimer < 5) {
                    g.setScale(1.0f + this.hitFlashTimer * 0.06f);
                } else {
                    g.setScale(1.0f + (10 - this.hitFlashTimer) * 0.06f);
                }
            }
            // The jumping sprite shows during the first 15 ticks after a jump when canStand and
            // isInAir are both false. Within 5 ticks of a move, the walking or running sprite
            // shows, picked by wasHit. Otherwise the standing sprite shows.
            if (this.hitFlashTimer < 15 && !this.canStand() && !this.isInAir()) {
                this.getJumpingSprite().model.resource.draw(g, this.facingDirection, this.getJumpingSprite().index, false, x, y);
            } else if (this.shotTimer < 5) {
                if (this.wasHit) {
                    this.getWalkingSprite().model.resource.draw(g, this.facingDirection, this.getWalkingSprite().index, false, x, y);
                } else {
                    this.getRunningSprite().model.resource.draw(g, this.facingDirection, this.getRunningSprite().index, false, x, y);
                }
            } else {
                this.getStandingSprite().model.resource.draw(g, this.facingDirection, this.getStandingSprite().index, false, x, y);
            }
            if (this.flashing || this.highlighted) {
                g.flush();
            }
        }
        // Health bar.
        if (this.isVisible() && !this.isDead() && this.barWidth >= 0 && super.health != super.maxHealth) {
            // The health bar uses the creature health, not the suit health, and shows only while
            // that health differs from its maximum.
            final int width = this.barWidth;
            float current = super.health;
            final float max = super.maxHealth;
            if (current > max) {
                current = max;
            }
            // Addition binds tighter than the shift, so the centre is (sizeX + sizeY) * 4. With a
            // size of 5 by 5 and a width of 26, the bar starts at x + 27.
            final int left = x + ((this.getSize().posX + this.getSize().posY << 2) - width / 2);
            g.setColor(PooledColor.BLACK);
            g.fillRect(left, y, width, 2);
            // Fill length is current * width / max, so 50 of 100 fills 13 of 26 pixels.
            g.setColor(this.barColor);
            // Health is clamped to the maximum first so the bar never overflows its background.
            g.fillRect(left, y, (int) (current * width / max), 2);
        }
        // Called even when no flash or highlight was drawn, so the context must tolerate an
        // unmatched flush.
        g.flush();
        // Stamina bar.
        if (this.isVisible() && !this.isDead() && this.barWidth >= 0 && this.stamina != this.maxStamina) {
            // The stamina bar sits at y + 3, leaving one empty row under the two-row health bar,
            // and is filled in proportion stamina / maxStamina.
            final int barY = y + 1;
            final int width = this.barWidth;
            final int left = x + ((this.getSize().posX + this.getSize().posY << 2) - width / 2);
            g.setColor(PooledColor.BLACK);
            g.fillRect(left, barY + 2, width, 2);
            g.setColorBlended(PooledColor.obtainRgbInt(70, 70, 255), true);
            g.fillRect(left, barY + 2, (int) (this.stamina * width / this.maxStamina), 2);
        }
    }

    public Player()
        {
        super("player");
        new LinkedList();
        Vector32.zero();
        Vector32.zero();
        Vector32.zero();
        this.tmpVector = Vector32.zero();
        this.tmpVector2 = Vector32.zero();
        this.tmpPos = ShortVector3.obtainZero();
        // Registered as Player.current and, below, as the renderer's target while still being
        // built. Each new Player replaces the previous one there.
        Player.current = this;
        if (GameApp.instance.isNetworked()) {
            new Network(this);
        }
        GameApp.instance.setUpdatesEnabled(true);
        this.mass = 1;
        SnormsGame.instance2.renderer.setTarget(this);
        // gravityScale also sets the jump strength, because jump scales its upward force by it.
        this.gravityScale = 10;
        // Copy state of current pawn also.
        super.health = this.state.hitPoints;
        // Two health layers are loaded: creature hit points into super.health and suit health into
        // this.health. Stamina starts full.
        this.health = this.state.health;
        super.maxHealth = this.state.maxHitPoints;
        this.maxStamina = this.state.maxStamina;
        this.stamina = this.maxStamina;
        this.maxHealth = this.state.maxHealth;
        super.maxHealth = super.maxHealth;
        this.barWidth = 26;
        this.barColor = PooledColor.RED;
        // Stats come from getStatValue at the config's level, and the defaults apply only when a
        // stat is not configured. Resistance and knock resistance are percentages divided by 100,
        // so the default knock resistance of 1 becomes 0.01.
        this.resistance = getStatValue("STAT_RES", 0) / 100.0f;
        this.knockChance = getStatValue("STAT_KNOCKCHANCE", 50);
        this.knockResistance = getStatValue("STAT_KNOCKRES", 1) / 100.0f;
        this.damageMultiplier = (getStatValue("STAT_W1_DAMAGE", 100) + this.state.damageBonus) / 100.0f;
        // Slots 1 to 20 are read. Empty slots are skipped, and a codename not listed below makes
        // no weapon. Several codenames share a class, and each weapon gets its own slot spec.
        for (int i = 1; i <= 20; i++) {
            final WeaponSlot spec = (WeaponSlot) this.state.weapons.get(i);
            if (spec != null) {
                final String name = spec.codename;
                Weapon w;
                if (name.equals("WEAP_GUN")) {
                    w = new GunWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_SHOTGUN")) {
                    w = new ScatterWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_LASER")) {
                    w = new LaserWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_MISSILE")) {
                    w = new MissileWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_GRENADE")) {
                    w = new GrenadeWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_ARTILLERY")) {
                    w = new RocketWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_MINIGUN")) {
                    w = new GunWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_RIFLE")) {
                    w = new GunWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_DOUBLESHOTGUN")) {
                    w = new ScatterWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_BOUNCINGLASER")) {
                    w = new PistolWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_FRAGMISS")) {
                    w = new FragMissileWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_BOMBARDMENT")) {
                    w = new ShotgunWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_RAILGUN")) {
                    w = new RailgunWeapon(this, spec);
                    this.weaponList.add(w);
                }
                if (name.equals("WEAP_CHAINLIGHT")) {
                    w = new LaserWeapon(this, spec);
                    this.weaponList.add(w);
                }
            }
        }
        // Copy ammo from profile to player.
        final int weapCount = this.weaponList.size();
        // Each weapon's trigger gets its WEAP_AMMO stat added to what it already holds.
        for (int i = 0; i < weapCount; i++) {
            final WeaponBase weapon = (WeaponBase) this.weaponList.get(i);
            final int ammo = weapon.calculateStat("WEAP_AMMO", 1);
            final int currentAmmo = weapon.trigger.getValue();
            weapon.trigger.setValue(currentAmmo + ammo);
        }
        // Copy energy, armor and ammo from profile into player.
        this.energyPool.setValue(this.state.pools[0]);
        this.armorPool.setValue(this.state.pools[1]);
        this.ammoPool.setValue(this.state.pools[2]);
        // Load save game state.
        final SaveGame gameState = SnormsGame.instance2.options.currentSlot;
        // selectWeapon ignores a saved index that is out of range, and getWeapon later falls back
        // to index 0.
        this.selectWeapon(gameState.currentWeapon);
        final List powerups = gameState.getConsumables();
        final int powSize = powerups.size();
        for (int i = 0; i < powSize; i++) {
            final String powName = (String) powerups.get(i);
            // The factory is called twice for a known name; the instance stored comes from the
            // second call.
            if (PowerUpFactory.createByName(powName) == null) {
                System.err.println("Unknown power up: " + powName);
            } else {
                this.pendingWeapons.add(PowerUpFactory.createByName(powName));
            }
        }
        System.currentTimeMillis();
        SnormsGame.startClock();
        // The suit maximum is finally taken from the save slot, replacing the config's maxHealth.
        // The health loaded above is not clamped to it.
        this.maxHealth = SnormsGame.instance2.options.currentSlot.getMaxLife();
        this.lastTargets.clear();
    }

    /**
     * Fire the weapon, if it can.
     * 
     * @param location
     */
    public final void fireAt(final Vector32 location)
        {
        // Facing is only changed when the weapon is ready to shoot; elapsed then blocks move() from
        // turning the player for 15 ticks, except while the gamepad stick moves the player.
        if (this.getWeapon().canShoot()) {
            // Facing points from the player towards the target, computed as location minus
            // position.
            this.setFacing(
              Direction.fromVector(Vector32.TEMP.set(getPosition()).negate().add(location)),
              true);
            if (!GameController.moving) {
                this.elapsed = 15;
            }
        }
        // ammoTimer and the weapon's aim are updated whether or not the weapon could shoot.
        this.ammoTimer = 0;
        this.getWeapon().aimAt(location);
    }

    /**
     * Fire the weapon, if it can, at a specific target.
     * 
     * @param target
     */
    public final void fireAtTarget(final Creature target)
        {
        // Only homing weapons turn the player; unlike fireAt, this holds the facing even while the
        // gamepad stick moves the player.
        if (this.getWeapon().isHoming()) {
            this.setFacing(Direction.fromVector(Vector32.TEMP.set(getPosition()).negate().add(
              target.getPosition())), true);
            this.elapsed = 15;
        }
        this.ammoTimer = 0;
        getWeapon().targetAt(target);
    }

    /**
     * Moves the player by the given direction, sliding around obstacles where possible.
     * 
     * @param direction
     * @param enableStamina2 Enable use of stamina for speed.
     */
    public final void move(final Vector32 direction, final boolean enableStamina2)
        {
        // shotTimer and wasHit feed the sprite choice in place.
        this.shotTimer = 0;
        if (enableStamina2) {
            this.reloadTimer = 0;
        }
        if (direction.length() > 0.4f) {
            this.wasHit = false;
        } else {
            this.wasHit = true;
        }
        this.idleTimer++;
        // destination is a fresh pooled copy. Each replaced copy is freed before reassignment and
        // applyMove frees the last one, so every path hands over exactly one live copy.
        Vector32 destination = Player.current.position.copy().add(direction);
        Direction facing;
        // The turn compares against Heading.current.direction rather than facingDirection, and is
        // skipped while elapsed is above 0 after a shot.
        if (this.elapsed <= 0 && (facing = Direction.fromVector(direction)) != null
          && facing != Heading.current.direction) {
            this.setFacing(facing, false);
        }
        // Sliding is tried only for diagonal moves whose target is blocked while the ceiling there
        // is more than 1 above the player. The left turn is tried first, then the right; if both
        // are blocked, the original diagonal is kept and passed on.
        if (direction.x != 0 && direction.y != 0) {
            this.tmpPos.set(destination);
            if (this.isBlockedAt(this.tmpPos) && this.getCeilingHeight(this.tmpPos) - this.getPositionCopy().posZ > 1) {
                // Try sliding to one side, then to the other.
                destination.free();
                this.tmpVector.set(direction).rotateLeft();
                destination = Player.current.position.copy().add(this.tmpVector);
                this.tmpPos.set(destination);
                if (this.isBlockedAt(this.tmpPos)) {
                    destination.free();
                    this.tmpVector.set(direction).rotateRight();
                    destination = Player.current.position.copy().add(this.tmpVector);
                    this.tmpPos.set(destination);
                    if (this.isBlockedAt(this.tmpPos)) {
                        destination.free();
                        destination = Player.current.position.copy().add(direction);
                    }
                }
            }
        }
        this.applyMove(destination, enableStamina2);
    }

    /**
     * Takes ownership of destination and frees it at the end, so callers must pass a copy they no
     * longer use.
     */
    private void applyMove(final Vector32 destination, final boolean enableStamina)
        {
        if (enableStamina && this.stamina > 0) {
            this.stamina -= 1;
        }
        this.moveTo(destination);
        this.updateTile();
        // A stuck player is updated as airborne. It jumps once the counter passes jumpDelay and
        // the ceiling minus posZ is at most 1. Climbing also counts as airborne, and any other
        // state is grounded.
        if (this.isStuck()) {
            this.lastPositionTime += 3;
            if (this.lastPositionTime > Player.jumpDelay
              && this.getCeilingHeight(this.getPositionCopy()) - this.getPositionCopy().posZ <= 1) {
                this.jump();
                this.lastPositionTime = 0;
            }
            this.updateAirborne();
        } else if (this.isClimbing()) {
            this.updateAirborne();
        } else {
            this.updateGrounded();
        }
        destination.free();
    }

    public final void jump()
        {
        // A new jump within 20 ticks of the last one is refused unless GameApp.enabled is set.
        if (this.hitFlashTimer < 20 && !GameApp.enabled) {
            return;
        }
        // The jump happens when standing, or when on an object below that blocks the player, with
        // no vertical velocity and no contacts. The floaty-jump mode skips these checks.
        if (((this.checkStanding(true) || (this
          .checkObjectBelow(true) && (this.objectBelow.blockMode == BlockMode.BlockPlayer || this.objectBelow.blockMode == BlockMode.BlockEveryone))) && this.velocity.z == 0
          && this.contacts.size() == 0)
            || (GameApp.floatyJump && GameApp.enabled)) {
            this.hitFlashTimer = 0;
            // The force is gravityScale times 0.04 for floaty, 0.5 for super or 0.07 for normal;
            // with gravityScale at 10 that is 0.4, 5 or 0.7.
            if (GameApp.enabled && GameApp.floatyJump) {
                this.addForce(new Force(Vector32.of(0, 0, 1), this.gravityScale * 0.04f));
            } else if (GameApp.enabled && GameApp.superJump) {
                this.addForce(new Force(Vector32.of(0, 0, 1), this.gravityScale * 0.5f));
            } else {
                this.addForce(new Force(Vector32.of(0, 0, 1), this.gravityScale * 0.07f));
            }
            this.getTilePosition();
        }
    }

    public final Direction getFacingDirection()
        {
        return this.facingDirection;
    }

    /**
     * Return true if the direction was set.
     * 
     * @param dir
     *                Direction to set, if allowed.
     * @param force
     *                (true) sets the direction even if it did not change. (false)
     *                will return false if direction not different
     * @return
     */
    public final boolean setFacing(final Direction dir, final boolean force)
        {
        if (!force && this.facingDirection == dir) {
            return false;
        }
        this.facingDirection = dir;
        Heading.current.turnTo(dir);
        return true;
    }

    public final WeaponBase getWeapon()
        {
        // Lazily selects the first weapon, and returns null only when weaponList is empty.
        if ((this.activeWeapon == null) && (this.weaponList != null)
          && (!this.weaponList.isEmpty())) {
            this.selectWeapon(0);
        }
        return this.activeWeapon;
    }

    /**
     * Switch to a new weapon.
     * 
     * @param base0Index
     *                Zero based index into {@link #weaponList}.
     */
    private void selectWeapon(final int base0Index)
        {
        // Indexes at or past the list size are ignored, leaving the current weapon in place.
        // lastTime is set to 90 ticks, which step counts down.
        if (this.weaponList.size() > base0Index) {
            this.lastTime = 3 * 30;
            this.weaponIndex = base0Index;
            this.activeWeapon = (WeaponBase) this.weaponList.get(base0Index);
        }
    }

    public final AmmoPool getAmmoPool()
        {
        return this.ammoPool;
    }

    /**
     * Cartridges left, the count of {@link #getAmmoPool()}.
     */
    public final int getAmmo()
        {
        return this.ammoPool.getValue();
    }

    /**
     * Sets the cartridges, capped at the pool's maximum.
     */
    public final void setAmmo(final int amount)
        {
        this.ammoPool.setValue(amount);
    }

    public final int getHealth()
        {
        // Truncates the float suit health, so 5.9 reports 5.
        return (int) this.health;
    }

    public final void setHealth(final int newHealth)
        {
        // Max of current health.
        if (newHealth > this.maxHealth) {
            this.health = this.maxHealth;
            return;
        }
        this.health = newHealth;
    }

    /**
     * The creature health, which the suit health ({@link #getHealth()}) shields.
     */
    public final float getLife()
        {
        return super.health;
    }

    public final List getKeys()
        {
        return this.keys;
    }

    public final boolean hasCompletedLevel()
        {
        // Reports the map-purchase flag set by onMapPurchased.
        return this.mapPurchased;
    }

    public final void onMapPurchased()
        {
        this.mapPurchased = true;
    }

    public final Creature getCompanion()
        {
        return this.companion;
    }

    /**
     * Regenerates stamina, faster when the player is healthy.
     * 
     * @param moving True while the player keeps using stamina.
     */
    public final void regenerateStamina(final boolean moving)
        {
        // Returns at once when stamina is full; otherwise several bonuses are added and clamped
        // once at the end.
        if (this.stamina >= this.maxStamina) {
            return;
        }
        if (GameApp.enabled) {
            this.stamina += 10;
        }
        if (this.godMode) {
            this.stamina += 1;
        }
        // The base gain is 0.4 per call. At 100% health with maxStamina 100, moving gets 0.4 + 0.2
        // + 0.125 = 0.725, and resting adds 0.8 + 0.2 + 0.2 + 0.4 for 2.325. Below 50% health,
        // moving gets only 0.4. GameApp.enabled adds 10 and godMode adds 1 on top.
        final float minPercent = 0.4f;
        this.stamina += minPercent;
        if (this.getHealthPercent() >= 90.0f) {
            this.stamina += 0.2f;
        }
        if (this.getHealthPercent() >= 50.0f) {
            float f16 = this.maxStamina / 800.0f;
            if (f16 > 1) {
                f16 = 1;
            }
            this.stamina += f16;
        }
        if (!moving) {
            this.stamina += 0.8f;
            if (this.getHealthPercent() >= 50.0f) {
                this.stamina += 0.2f;
            }
            if (this.getHealthPercent() >= 80.0f) {
                this.stamina += 0.2f;
            }
            if (this.getHealthPercent() >= 99.0f) {
                this.stamina += 0.4f;
            }
        }
        if (this.stamina > this.maxStamina) {
            this.stamina = this.maxStamina;
        }
    }

    @Override
    public final void step(final float timeScale)
        {
        // Holds WorldRenderer.renderMonitor for the whole step, so code locking the same monitor
        // does not run in between.
        synchronized (WorldRenderer.renderMonitor) {
            // These countdowns run even during the respawn countdown, which returns before the
            // creature step.
            if (this.elapsed > 0) {
                this.elapsed--;
            }
            if (this.lastTime > 0) {
                this.lastTime--;
            }
            // While lives is negative, only respawn runs; super.step and all the later work are
            // skipped.
            if (this.lives < 0) {
                this.respawn();
                return;
            }
            super.step(timeScale);
            // Remember the last tile that is safe to teleport back to.
            if (this.canStand() && this.standingTile instanceof Tile2) {
                final Tile2 bt = (Tile2) this.standingTile;
                // A tile counts as safe when it is walkable, not above the player, and the cell
                // above it is empty (tiles never move).
                if (bt.getBlockType().isSolid
                    && bt.getSurfaceY() <= this.getTilePosition().posZ
                    && !(ChunkCache.instance.getChunkIfLoaded(bt.getPosition().posX, bt.getPosition().posY,
                      bt.getPosition().posZ + 1) instanceof Tile2)) {
                    this.lastSafeTile = bt;
                }
            }
            // Every 30 ticks, the 3 by 3 by 3 cells at offsets 0 to 2 from the tile position are
            // scanned, and any cell that is not empty counts as blocked.
            if (this.tickCount % 30 == 0) {
                // Stuck when a cell around the player is not passable.
                boolean blocked = false;
                OUTER: for (int x = 0; x < 3; x++) {
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (!VoxelMap.instance.isEmpty(this.getTilePosition().posX + x, this.getTilePosition().posY
                              + i, this.getTilePosition().posZ + j)) {
                                blocked = true;
                                break OUTER;
                            }
                        }
                    }
                }
                if (blocked) {
                    this.standingIndex++;
                    // After 5 blocked checks in a row, the player goes to 2 above the safe tile's
                    // height. Without a safe tile the count keeps rising, and the teleport is
                    // retried at every later blocked check.
                    if (this.standingIndex >= 5) {
                        new StringBuilder("lastTeleportSafeLocation="
                          + this.lastSafeTile).toString();
                        Log.trace();
                        if (this.lastSafeTile != null) {
                            this.teleport(this.lastSafeTile.getSprite().copy().addZ(
                              this.lastSafeTile.computeHeight() + 2));
                            this.standingIndex = 0;
                        }
                    }
                } else {
                    this.standingIndex = 0;
                }
            }
            // These counters are read by place and jump. The walking and running cursors advance
            // every step; the standing and jumping ones do not.
            this.shotTimer++;
            this.reloadTimer++;
            this.ammoTimer++;
            this.hitFlashTimer++;
            this.getRunningSprite().advance();
            this.getWalkingSprite().advance();
            // Each power-up is updated, but at most one inactive entry, the last one found, is
            // removed per step, so others wait for later steps.
            if (this.effectList.size() > 0) {
                synchronized (this.effectList) {
                    final int listLength = this.effectList.size();
                    int found = -1;
                    for (int i = 0; i < listLength; i++) {
                        final PowerUp effect = (PowerUp) this.effectList.get(i);
                        effect.update();
                        if (!effect.active) {
                            found = i;
                        }
                    }
                    if ((found >= 0) && (found < this.effectList.size())) {
                        this.effectList.remove(found);
                    }
                }
            }
            if (this.lastPositionTime > 0) {
                this.lastPositionTime--;
            }
            // While isInAir reports true over a barrel, the barrel is pushed every step.
            if (this.isInAir() && this.objectBelow instanceof Barrel2) {
                final Barrel2 box = (Barrel2) this.objectBelow;
                box.push();
            }
            if (this.isInAir() && this.objectBelow instanceof Barrel) {
                final Barrel box = (Barrel) this.objectBelow;
                box.push();
            }
            // Follows a moving object below by its movement since lastPosition: delta = object
            // position minus lastPosition. An upward delta is applied up to 10 times, growing by
            // 1.5 each time, until the player's box no longer overlaps the object; a rise of 2
            // tries 2, then 3, then 4.5. Other deltas are applied once, without stamina.
            if (this.isInAir() && this.objectBelow.isMoving() && !this.lastPosition
              .isEqualTo(this.objectBelow.position)) {
                // Follow the moving object the player stands on.
                final Vector32 last = this.objectBelow.position.copy();
                final Vector32 delta = this.lastPosition.copy().add(
                  this.objectBelow.position.copy().negate()).negate();
                if (delta.z > 0) {
                    delta.z = delta.z;
                    final Creature2 plat = this.objectBelow;
                    for (int i = 0; ++i <= 10;) {
                        this.applyMove(Player.current.position.copy().add(delta), false);
                        if (!plat.getOccupancyBox().intersects(this.getOccupancyBox())) {
                            break;
                        }
                        delta.z *= 1.5f;
                    }
                } else {
                    this.applyMove(Player.current.position.copy().add(delta), false);
                }
                this.lastPosition = last;
            }
        }
    }

    /**
     * The player shows as a spaceship.
     */
    @Override
    public final void loadAnimations()
        {
        this.sprite = new PlaybackCursor(new ModelHolder("spaceship", "spaceship_01_grey"));
    }

    @Override
    public final void onMessage(final LayerRef layer)
        {
        super.onMessage(layer);
        final RenderType type = layer.type;
        final RenderType map = RenderType.Map;
    }

    @Override
    public final Vector32 getAimOrigin()
        {
        // Returns tmpVector2 itself, which is overwritten on every call, so callers must copy it
        // before calling again. With a height of 4, the offset towards the cursor is 2 units.
        this.tmpVector2.set(this.getCenterPoint());
        final float centerZ = this.getSize().posZ / 2.0f;
        this.tmpVector2.add(Vector32.of(0, 0, -0.5f));
        // Offset from the centre: half a unit down, half the height towards the cursor, and half
        // a unit along the facing turned twice.
        this.tmpVector2.add(Heading.current.direction.getVector().copy().scale(centerZ));
        this.tmpVector2.add(this.facingDirection.rotate45().rotate45().getVector().copy().scale(0.5f));
        return this.tmpVector2;
    }

    public final List getLastTargets()
        {
        return this.lastTargets;
    }

    private int getStatValue(final String id, final int starting)
        {
        // Instance shortcut that uses the config's level.
        return Player.getStatValue(id, starting, this.state.level);
    }

    /**
     * Mainly used when creating or level up.
     * 
     * @param id
     * @param starting
     * @param playerLevel
     * @return
     */
    public static int getStatValue(final String id, final int starting, final int playerLevel)
        {
        if (statsOne == null) {
            statsOne = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(
              "PLAY_PLAYER");
            statsTwo = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(
              "PLAY_PLAYER_INCREASE");
            statsThree = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(
              "PLAY_PLAYER_ADD");
            statsFour = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(
              "PLAY_PLAYER_MIN");
            statsFive = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(
              "PLAY_PLAYER_MAX");
        }
        // A stat missing or empty in PLAY_PLAYER returns starting unchanged. The other tables
        // default to 0, and the clamps default to Float.MAX_VALUE and Float.MIN_VALUE.
        if (statsOne.get(id, "").toString().length() <= 0) { // not configured
            return starting;
        }
        final float start = statsOne.get(id, "0").asFloat();
        final float base = statsTwo.get(id, "0").asFloat();
        final float add = statsThree.get(id, "0").asFloat();
        final float maximum = statsFive.get(id, "3.4028235E38").asFloat();
        final float minimum = statsFour.get(id, "1.4E-45").asFloat();
        // Linear part plus exponential growth per level.
        float result = (float) (add * playerLevel + start * Math.pow(base + 1.0f, playerLevel));
        if (result > maximum) {
            result = maximum;
        }
        if (result < minimum) {
            result = minimum;
        }
        return (int) result;
    }

    public final EnergyPool getEnergyPool()
        {
        return this.energyPool;
    }

    public final ArmorPool getArmorPool()
        {
        return this.armorPool;
    }

    public final float getDamageMultiplier()
        {
        return this.damageMultiplier;
    }

    public final int getWeaponIndex()
        {
        return this.weaponIndex;
    }

    /**
     * Set by {@link #setLives(int)}: the exit the level was left by when positive, negative while
     * the respawn countdown runs, 0 while playing.
     */
    public final int getLives()
        {
        return this.lives;
    }

    /**
     * Shows the failure overlay, then after {@link #respawnDelay} ticks saves the game
     * and returns to the intro screen.
     */
    private void respawn()
        {
        // The overlay is shown only on the first call, while respawnTime is still 0.
        if (respawnTime == 0) {
            SnormsGame.instance2.menu.setOverlay(new FailureOverlay());
        }
        respawnTime++;
        // With respawnDelay at 90, the calls before the 90th only count; the save and the screen
        // change happen when respawnTime reaches 90.
        if (respawnTime < respawnDelay) {
            return;
        }
        System.currentTimeMillis();
        SnormsGame.stopClock();
        final SaveGame save = SnormsGame.instance2.options.currentSlot;
        save.dead++;
        // Play time is divided by 30, the ticks per second that respawnDelay also assumes.
        final long time = GameController.getPlayTime() / 30;
        // The save gets 100 life, the death counted, the current weapon index and the three pool
        // values: energy into ammo3, armor into ammo2 and cartridges into ammo1.
        save.life = 100;
        save.ammo4 = 0;
        save.currentWeapon = this.weaponIndex;
        save.ammo3 = Player.current.energyPool.getValue();
        save.ammo2 = Player.current.armorPool.getValue();
        save.ammo1 = Player.current.ammoPool.getValue();
        save.timePlayed += time;
        SaveManager2.saveGame(save);
        GameApp.instance.scheduler.action = new IntroScreen();
    }

    /**
     * Start a new adventure, or restart the adventure.
     * 
     * @param i
     */
    public final void setLives(final int i)
        {
        // Every call resumes sound and clears inGame before picking the next screen by the sign of
        // i.
        GameApp.instance.getSoundPlayer().onResume();
        this.lives = i;
        SnormsGame.instance2.options.inGame = false;
        // A positive value stops the clock and opens the level intro for exit i. A negative one
        // starts the respawn countdown at once, and zero goes straight to the intro screen.
        if (i > 0) {
            System.currentTimeMillis();
            SnormsGame.stopClock();
            GameApp.instance.scheduler.action = new GameScreen(new LevelIntroMenu(i), false);
        } else if (i < 0) {
            respawn();
        } else {
            GameApp.instance.scheduler.action = new IntroScreen();
        }
    }

    public final List getKilledEnemies()
        {
        return this.killedEnemies;
    }

    /**
     * Remembers the position of the object the player stands on.
     */
    @Override
    public final void attachToObject()
        {
        super.attachToObject();
        // With nothing below, lastPosition is cleared so step stops following.
        if (this.objectBelow == null) {
            this.lastPosition = null;
            return;
        }
        this.objectBelow.attach();
        this.objectBelow.activate();
        // A copy: the object frees its position vector when it moves, and the pool hands it out
        // again. step() compares it and stores a new copy after following.
        this.lastPosition = this.objectBelow.position.copy();
    }

    public static void reset()
        {
    }

    public final boolean isSpecialMode()
        {
        return this.specialMode;
    }

    public final void setSpecialMode(final boolean specialMode2)
        {
        this.specialMode = specialMode2;
    }

    public final void setCheckpoint(final CheckPointSprite cp)
        {
        // A later checkpoint replaces the earlier one, and the message shows on each call.
        MessageLog.instance.addMessage("Checkpoint activated");
        this.checkpoint = cp;
    }

    @Override
    public final void kill()
        {
        // The focus is dropped both in the revival and in a real death.
        this.setFocusTarget(null);
        // A checkpoint absorbs one death unless health is at or below -10000, and is cleared
        // once used.
        if (this.checkpoint != null && super.health > -10000f) {
            // Respawn at the checkpoint instead of dying.
            GameApp.instance.getSoundPlayer().playSound("wav", "sn_player_die", this.getTilePosition());
            final String cmd = "snormsMetaScript playerCheckpoint " + this.checkpoint.objectId;
            // The revival stops motion, puts out burns, clears the checkpoint, counts the use and
            // runs the playerCheckpoint meta script with the checkpoint's object id. It then sets
            // creature health to 100, adds RegenEffect(90) and fills stamina.
            Player.current.stopMoving();
            Player.current.clearForces();
            Player.current.updateFireEffects();
            this.checkpoint = null;
            this.checkpointCount++;
            Script.compile(cmd, this);
            super.health = 100;
            MessageLog.instance.addMessage("Checkpoint used, it is now deactivated.");
            final RegenEffect regen = new RegenEffect(90);
            Player.current.addPowerUp(regen);
            regen.activate();
            Player.current.stamina = Player.current.maxStamina;
            final Difficulty scale = Difficulty.Normal;
            // On Nightmare, each dead, enabled enemy in the group may come back levelled up, with
            // a chance of 1 in (3 + checkpointCount): 1 in 4 on the first use and 1 in 5 on the
            // second. Three in four of those are also enraged. Every group item is cast to
            // WanderingMob first, so the group must hold only those.
            if (SnormsGame.instance2.options.currentSlot.difficulty == Difficulty.Nightmare) {
                final List list = SnormsGame.instance2.group.getItems();
                final int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    final WanderingMob bp2 = (WanderingMob) list.get(i);
                    if (bp2 instanceof Enemy) {
                        final Enemy spawner = (Enemy) bp2;
                        if (spawner.isDead() && spawner.isEnabled2()
                          && LcgRandom.shared.nextInt(3 + this.checkpointCount) == 0) {
                            spawner.levelUpEnemy();
                            if (LcgRandom.shared.nextInt(4) != 0) {
                                spawner.enrage();
                            }
                        }
                    }
                }
            }
            return;
        }
        // Without a checkpoint, or at -10000 health or below, the normal creature kill runs.
        super.kill();
    }

    public final int getCheckpointCount()
        {
        return this.checkpointCount;
    }

    public static boolean isRemote()
        {
        return false;
    }

    /**
     * Called after a pickup changes the player's health; nothing needs refreshing, as the HUD reads
     * the values every frame.
     */
    public final void updateStatus()
        {
    }

    public final float getTimeScale()
        {
        // Returns 0.1 when called again within 60 ticks of the previous call, else 1.0, and
        // records the tick each time. Calls at ticks 100 and 130 give 0.1, and a next call at 200
        // gives 1.0. Because the field starts at 0, a first call before tick 60 also gives 0.1.
        if (this.tickCount - this.lastStaminaGain < 60) {
            this.lastStaminaGain = this.tickCount;
            return 0.1f;
        }
        this.lastStaminaGain = this.tickCount;
        return 1.0f;
    }

    public final List getPowerUps()
        {
        // Returns the live list, not a copy; iterate it under its own lock, as step and addPowerUp
        // do.
        return this.effectList;
    }

    public final long getWeaponSwitchTime()
        {
        return this.lastTime;
    }

    @Override
    public final void onProjectileHit(final Projectile collision, final float scale)
        {
        super.onProjectileHit(collision, scale);
    }

    @Override
    public final void onHeal(final int amount)
        {
        // Heal amounts merge into lastHitIndicator by the same age rule as damage labels, but
        // without the 1000 ms gate.
        if (this.lastHitIndicator != null && !this.lastHitIndicator.isExpired() && this.lastHitIndicator.getAge() > 20) {
            this.lastHitIndicator.setAmount(this.lastHitIndicator.getAmount() + amount);
        } else {
            this.lastHitIndicator = new DamageLabel(amount, this, false);
        }
        super.onHeal(amount);
    }

    public final void showNumber(final int amount)
        {
        new TextLabel(String.valueOf(amount), PooledColor.WHITE, this);
    }

    public final boolean isGodMode()
        {
        return this.godMode;
    }

    public final void setGodMode(final boolean b)
        {
        this.godMode = b;
    }

    public final int getMaxHealth()
        {
        // Suit maximum; the creature maximum is super.maxHealth.
        return this.maxHealth;
    }

    public final Vehicle getVehicle()
        {
        return this.vehicle;
    }

    public final void setVehicle(final Vehicle vehicle2)
        {
        this.vehicle = vehicle2;
    }

    @Override
    public final void setPosition(final ShortVector3 location)
        {
        super.setPosition(location);
        // Placing the player re-enables game updates, as moveTo also does.
        GameApp.instance.setUpdatesEnabled(true);
    }

    @Override
    public final void moveTo(final Vector32 target)
        {
        super.moveTo(target);
        // After the move, an active, untriggered ButtonSprite the player is attached to is
        // triggered. The isTriggered check leaves a switch that has already fired alone.
        if (this.getAttached() != null) {
            if (this.getAttached() instanceof ButtonSprite) {
                final ButtonSprite floorSwitch = (ButtonSprite) this.getAttached();
                if (floorSwitch.isActive() && !floorSwitch.isTriggered()) {
                    floorSwitch.trigger();
                }
            }
            if (this.getAttached() instanceof ButtonSprite) {
                final ButtonSprite plate = (ButtonSprite) this.getAttached();
                if (plate.isActive() && !plate.isTriggered()) {
                    plate.trigger();
                }
            }
        }
        GameApp.instance.setUpdatesEnabled(true);
    }

    private PlaybackCursor getStandingSprite()
        {
        // Animation cursors are created on first use and kept afterwards.
        if (this.standingSprite == null) {
            this.standingSprite = new PlaybackCursor(new ModelHolder("spaceship", "mecha_standing"));
        }
        return this.standingSprite;
    }

    private PlaybackCursor getWalkingSprite()
        {
        if (this.walkingSprite == null) {
            this.walkingSprite = new PlaybackCursor(new ModelHolder("spaceship", "mecha_walking"));
            // Walking and running get a fixedDuration of 5, and step advances these two cursors
            // every step.
            this.walkingSprite.fixedDuration = 5;
        }
        return this.walkingSprite;
    }

    private PlaybackCursor getRunningSprite()
        {
        if (this.runningSprite == null) {
            this.runningSprite = new PlaybackCursor(new ModelHolder("spaceship", "mecha_running"));
            this.runningSprite.fixedDuration = 5;
        }
        return this.runningSprite;
    }

    private PlaybackCursor getJumpingSprite()
        {
        if (this.jumpingSprite == null) {
            this.jumpingSprite = new PlaybackCursor(new ModelHolder("spaceship", "mecha_jumping"));
        }
        return this.jumpingSprite;
    }

    public final void resetMoveCount()
        {
        this.idleTimer = 0;
    }

    public final void teleport(final ShortVector3 location)
        {
        // The focus target is dropped first.
        this.setFocusTarget(null);
        new StringBuilder("Teleport player to " + location).toString();
        Log.debug();
        // Every awake, living Enemy in a box of size 4 at the destination gets Float.MAX_VALUE
        // special damage before the player arrives; other creatures are left alone.
        final ObjectList friends = SpriteManager.getObjectsInBox(new Box3(
          location.posX, location.posY, location.posZ, 4,
          4, 4));
        if (friends != null) {
            final int size = friends.size;
            // Kill active enemies at the destination.
            for (int i = 0; i < size; i++) {
                final LevelObject bp = (LevelObject) friends.items[i];
                if (bp instanceof Creature) {
                    final Creature creature = (Creature) bp;
                    if (!creature.isDead()) {
                        if (creature instanceof Enemy && ((Enemy) creature).isAwake()) {
                            creature.applyDamage(Float.MAX_VALUE, true);
                        }
                    }
                }
            }
        }
        // Motion and forces are cleared so that earlier velocity does not carry over after the
        // jump in position.
        Player.current.stopMoving();
        Player.current.clearForces();
        Player.current.setPosition(location);
    }

    @Override
    public final boolean onTouchMaterial(final Material lightShiftWalking,
      final Tile3 cell)
        {
        // Sets slowDown on the Material object passed in, so the change holds for every later use
        // of that object.
        if (lightShiftWalking.name.equals("liquid")) {
            lightShiftWalking.slowDown = 0.7f;
            // Teleport back to the last safe location when stuck in liquid too long.
            this.lastSafeCount++;
            // After more than 30 liquid contacts in a row, with a safe tile known, the player is
            // teleported to 2 above it. false is then returned, skipping the poison, lava and
            // superclass handling.
            if (this.lastSafeCount > 30) {
                new StringBuilder("lastTeleportSafeLocation=" + this.lastSafeTile).toString();
                Log.trace();
                if (this.lastSafeTile != null) {
                    this.teleport(this.lastSafeTile.getSprite().copy().addZ(
                      this.lastSafeTile.computeHeight() + 2));
                    return false;
                }
            }
        } else {
            this.lastSafeCount = 0;
        }
        // Poison and lava add a Burn of 165 or 195 on every contact. addPowerUp replaces the
        // running burn, so it restarts instead of stacking, and the shared label gate allows one
        // label per 3000 ms.
        if (lightShiftWalking.name.equals("poison_1")) {
            if ((System.currentTimeMillis() - Player.lastMessageTime) > 3000) {
                Player.lastMessageTime = System.currentTimeMillis();
                new TextLabel("Poison", PooledColor.ORANGE, this);
            }
            this.addPowerUp(new Burn(165));
        }
        if (lightShiftWalking.name.equals("lava")) {
            if ((System.currentTimeMillis() - Player.lastMessageTime) > 3000) {
                Player.lastMessageTime = System.currentTimeMillis();
                new TextLabel("Fire", PooledColor.ORANGE, this);
            }
            this.addPowerUp(new Burn(195));
        }
        super.onTouchMaterial(lightShiftWalking, cell);
        return true;
    }

    public final Enemy getFocusTarget()
        {
        return this.focusTarget;
    }

    public final void setFocusTarget(final Enemy enemy)
        {
        // null clears the focus and unflags the old target.
        if (enemy == null) {
            if (this.focusTarget != null) {
                this.focusTarget.setFocused(false);
            }
            this.focusTarget = null;
            return;
        }
        // A dead enemy is ignored, and the current focus is kept.
        if (!enemy.isDead()) {
            if (this.focusTarget != null) {
                this.focusTarget.setFocused(false);
            }
            this.focusTarget = enemy;
            this.focusTarget.setFocused(true);
        }
    }

    @Override
    public final Vector32 getVelocity()
        {
        return super.getVelocity();
    }

    public final boolean hasWeaponChanged()
        {
        return this.hasWeaponChanged;
    }

    public final void markWeaponChanged()
        {
        this.hasWeaponChanged = true;
    }

    /**
     * Ticks counted while waiting to respawn.
     * 
     * @return
     */
    public final long getRespawnTime()
        {
        return this.respawnTime;
    }

    public final void creditKill(final WeaponBase currentWeapon2)
        {
        // Only the first weapon seen is remembered; any different one after that clears
        // usedSingleWeapon for good.
        if (this.usedWeapon == null) {
            this.usedWeapon = currentWeapon2;
        }
        // Log.trace runs only on the first mismatch, while usedSingleWeapon is still true.
        if (this.usedWeapon != currentWeapon2) {
            if (this.usedSingleWeapon) {
                Log.trace();
            }
            this.usedSingleWeapon = false;
        }
    }

    @Override
    public final boolean isStuck()
        {
        if (Player.debugMode) {
            return false;
        }
        final ShortVector3 pos = this.getPositionCopy();
        // The edges of the map count as blocked.
        if (pos.posX <= 0) {
            return true;
        }
        if (pos.posX > (VoxelMap.instance.size.width << 2) - 5) {
            return true;
        }
        if (pos.posY <= 0) {
            return true;
        }
        if (pos.posY > (VoxelMap.instance.size.height << 2) - 5) {
            return true;
        }
        return super.isStuck();
    }

    @Override
    public final boolean isBlockedAt(final ShortVector3 localPlayer)
        {
        // debugMode lets the player pass anything, the map edges included.
        if (Player.debugMode) {
            return false;
        }
        // The edges of the map count as blocked.
        if (localPlayer.posX <= 0) {
            return true;
        }
        if (localPlayer.posX > (VoxelMap.instance.size.width << 2) - 5) {
            return true;
        }
        if (localPlayer.posY <= 0) {
            return true;
        }
        if (localPlayer.posY > (VoxelMap.instance.size.height << 2) - 5) {
            return true;
        }
        return super.isBlockedAt(localPlayer);
    }

    @Override
    public final boolean isBlockedBetween(final ShortVector3 clPlayer, final ShortVector3 delta)
        {
        // Only the start point is checked against the map edges, and debugMode is not consulted.
        if (clPlayer.posX <= 0) {
            return true;
        }
        if (clPlayer.posX > (VoxelMap.instance.size.width << 2) - 5) {
            return true;
        }
        if (clPlayer.posY <= 0) {
            return true;
        }
        if (clPlayer.posY > (VoxelMap.instance.size.height << 2) - 5) {
            return true;
        }
        return super.isBlockedBetween(clPlayer, delta);
    }
    }
