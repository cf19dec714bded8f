/*
 * Drives a dark elemental enemy that, when its id marks it as a boss, attacks through spawner
 * objects placed in the level and teleports along planned routes. On its first step it groups
 * matching spawner sprites by name into spawnsByImage, which FireAttack reads to decide where
 * shots, fountains and mobs appear. Every 30 ticks, step rolls chances to start a teleport
 * (loadStatCache), turn briefly invulnerable, eat stunned minions or summon its minions. updateAi
 * carries a teleport through phaseTimer and path until the boss can reappear. Phase, phaseTimer,
 * invulnTimer and ageTicks are shared by step, updateAi and the damage and drawing overrides.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DarkElemental extends Enemy {

   /**
    * Field initializers for the five attacks run before this body, so their cooldowns can be set
    * here; the weapons list is emptied at the end and addWeapons adds nothing.
    */
   public DarkElemental(String args, Map params) {
      super(args, params);

      canWander = false;
      detectRange = 30;
      fireChance = 0;
      enabled2 = false;

      stopWhenIdle = false;

      investigateChance = 0;
      wanderInterval = 0;

      // Sets the slow walking values, stepInterval 8 and speed 0.2; updateAi calls this again
      // after each teleport to undo the fast route speed.
      tryAttack();

      // All five attacks get a 30-tick cooldown, replacing FireAttack's own default of 90.
      fireAttack.cooldown = 30;
      meleeAttack.cooldown = 30;
      chargeAttack.cooldown = 30;
      swipeAttack.cooldown = 30;
      summonAttack.cooldown = 30;

      // The boss flag comes only from the id, which super() sets.
      if (getId().contains("boss1"))
         isBoss = true;

      weapons.clear();
   }

   @Override
   public final String getTypeName() {
      return "ENMY_DARKELEMENTAL";
   }

   /**
    * Skips drawing in TeleportMode or MiniBossEnd, in the Dead state, or once dead or removed;
    * otherwise the base class draws it.
    */
   @Override
   public final void place(Renderer g, int x, int y) {
      if (phase == BossPhase.TeleportMode || phase == BossPhase.MiniBossEnd)
         return;

      if (state == MobBehavior.Dead)
         return;

      if (isDead() || isRemoved())
         return;

      super.place(g, x, y);
   }

   @Override
   public final void activate() {
      super.activate();
   }

   @Override
   public final ShortVector3 getAnchor() {
      return super.getAnchor();
   }

   @Override
   public final void addWeapons(ArrayList weapons) {
      // no - do nothing
   }

   /**
    * A forced weapon wins and an unfinished selected weapon is kept; otherwise one roll of 0 to 99
    * builds the candidates, since each threshold adds a weapon: below 10 all five, 10 to 19 swipe,
    * charge, fire and melee, 20 to 29 swipe and fire, 30 to 59 fire only, and 60 or more none,
    * which leaves fireAttack. One candidate is then drawn uniformly, so a roll of 15 gives each of
    * four a one in four chance.
    */
   @Override
   protected final CountedWeapon pickWeapon() {
      if (forcedWeapon != null) {
         return forcedWeapon;
      }

      if (selectedWeapon != null && !selectedWeapon.isFinished()) {
         return selectedWeapon;
      }

      getTarget().getPosition().distanceTo(getPosition());
      ArrayList<CountedWeapon> availWeapons = new ArrayList<CountedWeapon>();
      CountedWeapon weapToUse = fireAttack;
      getTarget().getPosition().distanceTo(getPosition());

      int rand = LcgRandom.shared.nextInt(100);
      if (rand < 30)
         availWeapons.add(swipeAttack);
      if (rand < 20)
         availWeapons.add(chargeAttack);
      if (rand < 60)
         availWeapons.add(fireAttack);
      if (rand < 20)
         availWeapons.add(meleeAttack);
      if (rand < 10)
         availWeapons.add(summonAttack);

      if (!availWeapons.isEmpty())
         weapToUse = availWeapons.get(LcgRandom.shared.nextInt(availWeapons.size()));

      // Without line of sight these two attacks are not used
      boolean lineOfSight = isInRangeOf(attackRange, false, true);
      // The result can be null; it is stored in selectedWeapon as well, so the next call rolls
      // again.
      if (!lineOfSight) {
         if (weapToUse == swipeAttack)
            weapToUse = null;
         if (weapToUse == meleeAttack)
            weapToUse = null;
      }

      selectedWeapon = weapToUse;

      return weapToUse;
   }

   /**
    * Keeps the base animations and replaces the two attack sprites that updateBehavior switches to
    * while shooting.
    */
   @Override
   public final void loadAnimations() {
      super.loadAnimations();
      attackLeftAnim = new Sprite2(new ModelHolder("dark_elemental", "darkelemental_attackright"));
      attackUpAnim = new Sprite2(new ModelHolder("dark_elemental", "darkelemental_attackup"));
   }

   @Override
   public final void step(float amount) {
      // Runs while ageTicks is still 0, before the increment at the end of step, and scans every
      // entry in DrawableRegistry as a possible spawner.
      if (ageTicks == 0) {
         for (int i =0; i < DrawableRegistry.instance.all.size(); i ++) {
            Creature2 spawner = (Creature2) DrawableRegistry.instance.all.get(i);
            String spawnName = "";
            // sourceImage, the sprite namespace, picks the group suffix, _1 when it starts with
            // bspawn_1 and _2 otherwise; the model namespace below picks the group type.
            String sourceImage = spawner.getSprite2().namespace;

            // Only objects whose sprite model path is dark_elemental count; a model namespace
            // matching none of the names leaves spawnName empty and the object is skipped.
            if (spawner.sprite.model.path.equals("dark_elemental")) {
                  String imageName = spawner.sprite.model.namespace;
               new StringBuilder("imageName=").append(imageName).toString();
               Log.flush();
                  if (sourceImage.startsWith("bspawn_1")) {
                     if (imageName.equals("spawner_mob"))
                        spawnName = "mob_1";
                     if (imageName.equals("spawner_missile"))
                        spawnName = "missile_1";
                     if (imageName.equals("spawnerground_poisonfountain"))
                        spawnName = "poison_1";
                     if (imageName.equals("spawnerground_firefountain"))
                        spawnName = "fire_1";
                     if (imageName.equals("spawner_fireball"))
                        spawnName = "fireball_1";
                     if (imageName.equals("spawnerground_missile"))
                        spawnName = "artillery_1";
                  } else {

                     if (imageName.equals("spawner_mob"))
                        spawnName = "mob_2";
                     if (imageName.equals("spawner_missile"))
                        spawnName = "missile_2";
                     if (imageName.equals("spawnerground_poisonfountain"))
                        spawnName = "poison_2";
                     if (imageName.equals("spawnerground_firefountain"))
                        spawnName = "fire_2";
                     if (imageName.equals("spawner_fireball"))
                        spawnName = "fireball_2";
                     if (imageName.equals("spawnerground_missile"))
                        spawnName = "artillery_2";
                  }

                  // Each spawner is filed under its base key and, if sourceImage contains _a_, _b_
                  // or _c_, also under that key with the letter appended, which lets FireAttack
                  // fire from a subset. A spawner_fireball model on a namespace starting bspawn_1
                  // and containing _a_ lands in fireball_1 and fireball_1_a. The suffixes add up,
                  // so a namespace with both _a_ and _b_ also files under fireball_1_a_b.
                  if (spawnName.length() > 0) {
                     if (!spawnsByImage.containsKey(spawnName)) {
                        spawnsByImage.put(spawnName, new ArrayList<Creature2>());
                     }
                     ArrayList<Creature2> arr = (ArrayList<Creature2>) spawnsByImage.get(spawnName);
                     arr.add(spawner);

                     if (sourceImage.contains("_a_")) {
                        spawnName = spawnName + "_a";

                        if (!spawnsByImage.containsKey(spawnName)) {
                           spawnsByImage.put(spawnName, new ArrayList<Creature2>());
                        }
                        arr = (ArrayList<Creature2>) spawnsByImage.get(spawnName);
                        arr.add(spawner);
                     }
                     if (sourceImage.contains("_b_")) {
                        spawnName = spawnName + "_b";

                        if (!spawnsByImage.containsKey(spawnName)) {
                           spawnsByImage.put(spawnName, new ArrayList<Creature2>());
                        }
                        arr = (ArrayList<Creature2>) spawnsByImage.get(spawnName);
                        arr.add(spawner);
                     }
                     if (sourceImage.contains("_c_")) {
                        spawnName = spawnName + "_c";

                        if (!spawnsByImage.containsKey(spawnName)) {
                           spawnsByImage.put(spawnName, new ArrayList<Creature2>());
                        }
                        arr = (ArrayList<Creature2>) spawnsByImage.get(spawnName);
                        arr.add(spawner);
                     }
                  }

            }
         }
      }
      // Below 65 percent health a boss shows the teleport effect, stops blocking, colliding and
      // moving, is killed and is marked Dead with deathTime -1; the check is made on every step.
      if (isBoss && getHealthPercent() < 65) {
         spawnSetup();
         blockMode = BlockMode.NoBlock;
         collidable = false;
         stopMoving();
         super.kill();
         phase = BossPhase.None;
         state = MobBehavior.Dead;
         deathTime = -1F;
      }


      // invulnTimer counts steps, not elapsed amount; reaching zero lifts the invulnerability from
      // the 450-step roll below, and after a teleport ends it runs down from 30.
      if (invulnTimer > 0) {
         invulnTimer --;
         if (invulnTimer == 0) {
            setInvulnerable(false);
         }
      }

      // The % 30 test on a float passes only when ageTicks lands exactly on a multiple of 30, so
      // with an amount of 1 every 30th step.
      if (isAwake() && !isDead() && ageTicks % 30 == 0) {
         int count = minions.size();
         for (int i =0; i < count; i ++) {
            Enemy minion = (Enemy) minions.get(i);

            if (!minion.isDead()) {
               // Only live minions that are stunned2 and within 16 units are eaten.
               if (minion.stunned2 && minion.getPosition().distanceTo(getPosition()) < 16) {
                  // Eating a summoned minion heals twice its health, then kills it outright.
                  heal((int)(minion.getHealth() * 2));
                  minion.applyDamage(Float.MAX_VALUE, true);
               }
            }
         }

         // nextInt(100) <= 7 gives an 8 percent teleport chance when the target is more than 56
         // units away; closer, <= 1 gives 2 percent, as the repeated % 30 test is already true
         // here.
         if (getTarget().getPosition().distanceTo(getPosition()) > 56) {
            if (LcgRandom.shared.nextInt(100) <= 7) {
               loadStatCache();
            }
         } else if (ageTicks % 30 == 0 && LcgRandom.shared.nextInt(100) <= 1) {
            loadStatCache();
         }

         // A 3 percent chance, 0 to 2 of 100, to turn invulnerable for 450 steps of the countdown
         // above.
         if (LcgRandom.shared.nextInt(100) <= 2) {
            invulnTimer = 450;
            setInvulnerable(true);
         }

         // Below 80 percent health the chance starts at 11 in 100 (0 to 10) and drops by one per
         // success; after 11 successes summonChance is -1, which nextInt never matches, so summons
         // stop.
         if (getHealthPercent() < 80F && LcgRandom.shared.nextInt(100) <= summonChance) {
            summonChance --;
            notifyMinions();
         }
      }

      // stillTime adds up while the sprite stays at stillPosition and resets on any movement;
      // loadStatCache treats more than 900 as stuck.
      if (stillPosition.isEqualTo(getSprite())) {
         stillTime += amount;
      } else {
         stillTime = 0;
         stillPosition.setFrom(getSprite());
      }

      // The base step runs before ageTicks advances, so all checks above see the value from before
      // this step.
      super.step(amount);
      ageTicks += amount;
   }

   /**
    * Walking pace; loadStatCache raises both values to 1 for a route teleport.
    */
   private void tryAttack() {
      stepInterval = 8F;
      speed = 0.2F;
   }

   /**
    * Any phase other than None forces the Custom state handled below; phaseTimer advances by one
    * per call, not by amount.
    */
   @Override
   public final void updateAi(float amount) {
      if (phase != BossPhase.None) {
         state = MobBehavior.Custom;
      }

      if (isAwake() && state == MobBehavior.Custom) {
         if (phase == BossPhase.TeleportMode) {
            phaseTimer ++;

            // At exactly 90 calls into the teleport every live explosive minion is killed and an
            // ExplosiveMissile is spawned where it stood.
            if (phaseTimer == 90) {
               // Have minions explode
               int count = minions.size();
               for (int i =0; i < count; i ++) {
                  Enemy minion = (Enemy) minions.get(i);
                  if (!minion.isDead() && minion.explosive) {
                     minion.applyDamage(Float.MAX_VALUE, true);

                     ExplosiveMissile missle = new ExplosiveMissile(minion.getPosition());
                     GameApp.instance.listC.add(missle);
                  }
               }

            }

            if (phaseTimer > 90) {
               // The effect plays when one path point is left, marking the arrival spot.
               if (path.size == 1) {
                  spawnSetup();
               }

               // While the player is within 8 units the boss stays in TeleportMode and retries on
               // the next call. A route too short to follow also leaves the path empty, so the
               // phase then ends where the boss stands.
               if (path.isEmpty()) {
                  // Only reappear away from the player, killing whatever stands close by
                  boolean farFromPlayer;

                  if (getPosition().distanceTo(Player.current.getPosition()) < 8.0) {
                     farFromPlayer = false;
                  } else {
                     // Every group item other than the boss within 8 units takes maximum damage;
                     // each item is cast to WanderingMob.
                     for (int i =0; i < GameApp.instance.group.getItems().size(); i ++) {
                        WanderingMob stats = (WanderingMob) GameApp.instance.group.getItems().get(i);

                        if (stats != this) {
                           if (stats.getPosition().distanceTo(getPosition()) < 8.0) {
                              stats.applyDamage(Float.MAX_VALUE, true);
                           }
                        }
                     }
                     farFromPlayer = true;
                  }

                  // Leaving the phase restores walking pace, blocking and collision; after 30
                  // steps, step calls setInvulnerable(false).
                  if (farFromPlayer) {
                     phase = BossPhase.None;
                     tryAttack();
                     blockMode = BlockMode.BlockEveryone;
                     invulnTimer = 30;
                     collidable = true;
                     phaseTimer = 0;
                  }
               } else {
                  followPath();
               }
            }
         }
         // Also runs in the call that just ended a teleport, since state is still Custom,
         // returning to the None state with the idle sprite.
         if (phase == BossPhase.None) {
            state = MobBehavior.None;
            currentBehavior = idleSprite;
            applyBehavior();

         }
      }

      super.updateAi(amount);
   }

   /**
    * Starts a teleport unless one is already running in the Custom state. If the boss has stood
    * still for more than 900 and setPosition recorded a first position, it jumps straight back
    * there instead. Otherwise it enters TeleportMode toward a copy of the target position; only a
    * route of more than 8 points fills path, switches to fast non-blocking, non-colliding movement
    * and puts live minions to sleep. A shorter or empty route still sets TeleportMode with an
    * empty path, which updateAi ends once phaseTimer passes 90.
    */
   private void loadStatCache() {
      if (phase == BossPhase.TeleportMode) {
         if (state == MobBehavior.Custom)
            return;
      }

      // Stuck in place for too long: jump back to the first position
      if (stillTime > 900F && teleportTarget.posX != -1) {
         spawnSetup();

         setPosition(teleportTarget.copy());
         phase = BossPhase.None;
      } else {
         state = MobBehavior.Custom;
         phase = BossPhase.TeleportMode;
         ShortVector3 pos = getTarget().getPositionCopy().copy();
         phaseTimer = 0;

         path.clear();

         PooledList solution = RoutePlanner.planRoute(ShortVector3.ZERO.setFromVec(position), pos);
         if (!solution.isEmpty()) {
            if  (solution.size > 8) {
               for (int i =0; i < solution.size; i ++) {
                  // Route points are stored as float vectors for followPath.
                  path.add(((ShortVector3) solution.items[i]).toFloatVector());
               }

               aggressive = false;

               stepInterval = 1F;
               speed = 1F;
               blockMode = BlockMode.NoBlock;
               collidable = false;

               spawnSetup();

               int count = minions.size();
               for (int i = 0; i < count; i++) {
                  Enemy minion = (Enemy) minions.get(i);

                  if (!minion.isDead()) {
                     minion.sleep();
                  }
               }
            }
         }
      }

   }

   private Sprite2 attackLeftAnim;
   private Sprite2 attackUpAnim;

   /**
    * Reconsiders the sprite only when ageTicks is a multiple of 10. While shooting, fire and
    * charge use the upward attack sprite and swipe and melee the left one; summonAttack and every
    * other state go to the base class.
    */
   @Override
   protected final void updateBehavior() {
      if (ageTicks % 10 != 0)
         return;

      if (state == MobBehavior.Shooting && activeWeapon == fireAttack) {
         currentBehavior = attackUpAnim;
         return;
      }
      if (state == MobBehavior.Shooting && activeWeapon == swipeAttack) {
         currentBehavior = attackLeftAnim;
         return;
      }

      if (state == MobBehavior.Shooting && activeWeapon == chargeAttack) {
         currentBehavior = attackUpAnim;
         return;
      }

      if (state == MobBehavior.Shooting && activeWeapon == meleeAttack) {
         currentBehavior = attackLeftAnim;
         return;
      }
      super.updateBehavior();
   }

   @Override
   public final void applyDamage(float amount, boolean reduce) {
      super.applyDamage(amount, reduce);


   }

   /**
    * Called from the summon roll in step; each live minion is made summoned by this boss.
    */
   private void notifyMinions() {
      int count = minions.size();
      for (int i = 0; i < count; i++) {
         Enemy minion = (Enemy) minions.get(i);

         if (!minion.isDead()) {
            minion.becomeSummoned(this);
         }
      }
   }

   /**
    * Adds a teleport particle emitter, given the current position through setVelocity, to listB;
    * used at teleport start and arrival, the stuck jump-back, the low-health kill and death.
    */
   private void spawnSetup() {
      Emitter spawnEffect = new Emitter(TeleportEffect.class, true);
      spawnEffect.opacityRange = new RandomFloat(60,0);
      spawnEffect.rate = 5;
      spawnEffect.startTime = 0;
      spawnEffect.maxAge = 5;
      spawnEffect.jitter = 4;
      spawnEffect.setAccel(Vector32.TEMP.set(1, 1, 1).scale(0.01F));
      spawnEffect.sizeRange = new RandomFloat(5F, 0.1F);
      spawnEffect.addForce(new Force(Vector32.of(0,0,0), 0.01F));

      spawnEffect.setVelocity(getPosition());
      spawnEffect.active = true;
      GameApp.instance.listB.add(spawnEffect);
   }

   @Override
   public final void takeDamage(Projectile projectile, float amount) {
      // Outside TeleportMode the full amount passes through; inside it 50 damage becomes 5.
      if (phase == BossPhase.TeleportMode) {
         // Takes a tenth of the damage while teleporting
         super.takeDamage(projectile, amount/10);
      } else {
         super.takeDamage(projectile, amount);
      }
   }

   /**
    * For melee, summon and swipe the origin is 2.5 units ahead along the facing plus 1.5 along the
    * facing rotated twice; other attacks start 2.5 above the position. The returned vector is a
    * reused field that the next call overwrites.
    */
   @Override
   public final Vector32 getAimOrigin() {
      if (activeWeapon == meleeAttack || activeWeapon == summonAttack || activeWeapon == swipeAttack) {
         v4a.set(getPosition());

         Vector32.TEMP.set(getMoveSource().getVector()).scale(2.5F);
         v4a.add(Vector32.TEMP);

         Vector32.TEMP.set(getMoveSource().rotated().rotated().getVector()).scale(1.5F);
         v4a.add(Vector32.TEMP);

         return v4a;
      } else {
         targetOffset.set(getPosition()).addZ(2.5F);
         return targetOffset;
      }
   };

   @Override
   public final void kill() {
      super.kill();
   }

   /**
    * After the base death handling it adds teleport, explosion and fireball emitters to listB and
    * kills every live minion with maximum damage.
    */
   @Override
   public final void onDeath() {
      super.onDeath();

      spawnSetup();
      Emitter ee;
      ee = new Emitter(ExplosionEffect.class, true);
      ee.opacityRange = new RandomFloat(60,4);
      ee.rate = 20;
      ee.startTime = 5;
      ee.setVelocity(getPosition());
      ee.maxAge = 16;
      ee.setAccel(Vector32.TEMP.set(2,2,2));
      ee.sizeRange = new RandomFloat(25,30);
      ee.addForce(new Force(Vector32.of(0,0,0), 0.15F));
      GameApp.instance.listB.add(ee);
      ee.active = true;

      ee = new Emitter(Fireball.class, true);
      ee.opacityRange = new RandomFloat(180,40);
      ee.rate = 60;
      ee.startTime = 5;
      ee.setVelocity(getPosition());
      ee.maxAge = 16;
      ee.jitter = 2;
      ee.setAccel(Vector32.TEMP.set(1,1,0).scale(0.4F));
      ee.sizeRange = new RandomFloat(35,0);
      ee.addForce(new Force(Vector32.of(0,0,1), 0.5F));
      GameApp.instance.listB.add(ee);
      ee.active = true;

      int count = minions.size();
      for (int i =0; i < count; i ++) {
         Enemy minion = (Enemy) minions.get(i);

         if (!minion.isDead()) {
            minion.applyDamage(Float.MAX_VALUE, true);
         }
      }
   }

   private float lastTeleportTick = 0;

   @Override
   public final void sendMove(Direction vector) {
      // Moves are rate-limited to one per more than 30 ticks; moveTowardTarget restarts the wait.
      float delta = ageTicks - lastTeleportTick;

      // With lastTeleportTick at 100, a move at ageTicks 130 is dropped and one at 131 goes
      // through.
      if (delta > 30) {
         lastTeleportTick = ageTicks;
         super.sendMove(vector);
      }
   }

   @Override
   protected final void moveTowardTarget() {
      // Restart the move cooldown
      lastTeleportTick = ageTicks;

      super.moveTowardTarget();
   }

   /**
    * The first position given is kept in teleportTarget, whose -1 posX marks it unset, and later
    * calls leave it; loadStatCache jumps back there when the boss is stuck.
    */
   @Override
   public final void setPosition(ShortVector3 spawnPos) {
      super.setPosition(spawnPos);

      if (teleportTarget.posX == -1) {
         teleportTarget.set(spawnPos);
      }
   }

   public final boolean isBoss() {
      return isBoss;
   }

   /**
    * FireAttack looks up spawner groups here by keys such as fireball_1 or mob_2.
    */
   public final HashMap getSpawnsByImage() {
      return spawnsByImage;
   }

   /**
    * Starts at 0, which triggers the spawner scan, and grows by amount at the end of each step.
    */
   private float ageTicks = 0;
   private int summonChance = 10;
   /**
    * Calls to updateAi since entering TeleportMode; at 90 explosive minions go off and route
    * movement begins.
    */
   private int phaseTimer = 0;
   private int invulnTimer = 0;
   private BossPhase phase = BossPhase.None;

   /**
    * Minions are only ever added, never removed, so every loop over them skips the dead ones.
    */
   public final void addMinion(Enemy minion) {
      minions.add(minion);
   }

   /**
    * Returns how many minions are alive; FireAttack favors Mob when fewer than 5 are.
    */
   public final int applyIntelligence() {
      int alive = 0;
      int count =minions.size();
      for (int i =0; i < count; i ++) {
         Enemy minion = (Enemy) minions.get(i);

         if (!minion.isDead()) {
            alive ++;
         }
      }

      return alive;
   }

   private final ArrayList minions = new ArrayList();

   private final HashMap spawnsByImage = new HashMap();

   private final FireAttack fireAttack = new FireAttack(this);
   private final RockParticleAttack meleeAttack = new RockParticleAttack(this);
   private final CircleShotSkill chargeAttack = new CircleShotSkill(this);
   private final OrbitingFireSkill swipeAttack = new OrbitingFireSkill(this);
   private final FireballAttack summonAttack = new FireballAttack(this);

   private boolean isBoss = false;

   /**
    * stillPosition and stillTime measure how long the sprite has not moved; teleportTarget holds
    * the first position, all -1 while unset.
    */
   private final ShortVector3 stillPosition = ShortVector3.obtainZero();
   private final ShortVector3 teleportTarget = ShortVector3.obtain(-1,-1,-1);
   private float stillTime = 0;

   /**
    * Reused return values of getAimOrigin.
    */
   private Vector32 v4a = Vector32.zero();
   private Vector32 targetOffset = Vector32.zero();

}
