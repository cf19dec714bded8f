/*
 * A DarkElemental weapon that makes the boss's level spawners release things instead of firing
 * from the boss. start picks an attack type and a spawner group key, then sizes the volley from
 * how many spawners that group holds. fireShot takes the group's spawners in turn and creates an
 * artillery shot, fountain, mob egg, big fireball or rocket at each one, aimed along the spawner's
 * facing. The owner is cast to DarkElemental, and its spawnsByImage is filled on its first step.
 */
package unnamed;

import java.util.ArrayList;

public final class FireAttack extends ConfigurableWeapon {

   /**
    * Defaults only; start replaces the round and shot settings each time the attack begins, and
    * DarkElemental lowers cooldown to 30.
    */
   public FireAttack(Creature owner) {
      super((Enemy)owner, Fireball.class, "1");

      startDelay = 0;
      rounds = 5;
      endDelay = 5;
      shotCount = 1;
      shotDelay = 8.0F;
      cooldown = 90;
   }

   /**
    * Sets lifetime and speed only on projectiles passed in here; objects made by fireShot get
    * speed 150 instead.
    */
   @Override
   public final void initProjectile(Projectile projectile) {
      projectile.setLifetime(new RandomFloat(1.0F, 0.6F).nextValue(false));
      projectile.setSpeed(300.0F);
   }

   /**
    * The velocity and position arguments are not used; each shot comes from the next spawner in
    * the current group, with cycleIndex wrapping to 0, so four shots over two spawners use them in
    * the order 0, 1, 0, 1.
    */
   @Override
   protected final void fireShot(int index, Vector32 velocity, Vector32 position) {
      ArrayList<Creature2> spawners = (ArrayList<Creature2>) ((DarkElemental)owner2).getSpawnsByImage().get(imageName);

      if (cycleIndex >= spawners.size()) {
         cycleIndex = 0;
      }

      Creature2 spawnSource = spawners.get(cycleIndex);
      cycleIndex ++;

      ShieldUnit spawned = null;

      if (attackType == AttackType.FireFountain)
         spawned = new Artillery(ArtilleryType.Fire);

      if (attackType == AttackType.PoisonFountain)
         spawned = new Artillery(ArtilleryType.Poison);

      if (attackType == AttackType.Mob) {
         // Spawn a mob
         spawned = new MobSpawnerEgg();
         MobSpawnerEgg spawner = (MobSpawnerEgg)spawned;
         spawner.initialize();

         String enemyName = "ENMY_BROWNIE";
         // Rolls 0 to 49 and 98 to 99 keep ENMY_BROWNIE, 52 chances in all; the next six names get
         // 5 each and the last six 3 each.
         int rand = LcgRandom.shared.nextInt(100);

         if (rand >= 50 && rand < 55) enemyName = "ENMY_BLUECAN";
         if (rand >= 55 && rand < 60) enemyName = "ENMY_FATMAN";
         if (rand >= 60 && rand < 65) enemyName = "ENMY_SCSHOTGUN";
         if (rand >= 65 && rand < 70) enemyName = "ENMY_SCUZI";
         if (rand >= 70 && rand < 75) enemyName = "ENMY_SCRAILGUN";
         if (rand >= 75 && rand < 80) enemyName = "ENMY_SMALL";
         if (rand >= 80 && rand < 83) enemyName = "ENMY_SPIRIT";
         if (rand >= 83 && rand < 86) enemyName = "ENMY_VILE";
         if (rand >= 86 && rand < 89) enemyName = "ENMY_SMALL2";
         if (rand >= 89 && rand < 92) enemyName = "ENMY_GROWNIE";
         if (rand >= 92 && rand < 95) enemyName = "ENMY_FATMAN2";
         if (rand >= 95 && rand < 98) enemyName = "ENMY_REDCAN";


         spawner.setEnemyType(enemyName);
         spawner.spawnedByBoss = true;
      }

      if (attackType == AttackType.Artillery)
         spawned = new Artillery(ArtilleryType.LavaBullet);

      if (attackType == AttackType.Fireball)
         spawned = new BigFireball(true);

      if (attackType == AttackType.Missile)
         spawned = new SimpleRocket();

      if (spawned != null) {
         // Every type starts along the spawner's facing at speed 150; the blocks below adjust per
         // type.
         spawned.setVelocity(spawnSource.getSprite2().facing.getVector().duplicate());
         spawned.setSpeed(150.0F);

         spawned.setWeapon(this);
         spawned.setPosition(spawnSource.getPosition());
         spawned.setTeam(getTeam());

         if (attackType == AttackType.Mob) {
            spawned.getVelocity().z += 0.3F;
            // The velocity is scaled by 1 minus 0.0 to 2.9 in tenths, a factor from 1.0 down to
            // -1.9, and speed is then set between 150 and 240.
            spawned.getVelocity().scale(1F - LcgRandom.shared.nextInt(30) / 10F);
            spawned.setGravityApplied(true);
            spawned.collidesWithVoxels = true;
            spawned.setFriction(0.9F);
            spawned.setGravityScale(1F);
            spawned.setRadius(5F);
            spawned.setSpeed(150F + (float)(LcgRandom.shared.nextDouble() * 30.0 * 3.0));
         }

         // Artillery and both fountains launch straight up and come down under gravity.
         if (attackType == AttackType.Artillery) {
            spawned.setVelocity(Vector32.of(0.0F, 0.0F, 1.0F));
            spawned.setGravityApplied(true);
            spawned.setRadius(5.0F);
            spawned.setGravityScale(1.0F);
            // Damage is set as a range and then replaced by one value rolled from it; Fireball and
            // Missile do the same.
            spawned.setDamage(new RandomFloat(30F, 10F));
            spawned.setDamage(spawned.rollDamage());
         }

         if (attackType == AttackType.FireFountain) {
            spawned.setVelocity(Vector32.of(0.0F, 0.0F, 1.0F));
            spawned.setGravityApplied(true);
            spawned.setRadius(3.0F);
            spawned.setGravityScale(1.0F);
         }

         if (attackType == AttackType.PoisonFountain) {
            spawned.setVelocity(Vector32.of(0.0F, 0.0F, 1.0F));
            spawned.setGravityApplied(true);
            spawned.setRadius(4.0F);
            spawned.setGravityScale(1.0F);
         }

         if (attackType == AttackType.Fireball) {
            spawned.setDamage(new RandomFloat(100.0F, 10.0F));
            spawned.setDamage(spawned.rollDamage());
         }

         if (attackType == AttackType.Missile) {
            spawned.setDamage(new RandomFloat(70.0F, 10.0F));
            spawned.setTrackingRange(32.0F);
            spawned.setDamage(spawned.rollDamage());
            spawned.applySettings();
         }

         GameApp.instance.listC.add(spawned);
      }
   }


   @Override
   public final boolean targetAt(Creature target) {
      return super.targetAt(target);
   }

   private String imageName = "fireball_1";
   private int cycleIndex = 0;
   private AttackType attackType;

   @Override
   public final void start() {
      super.start();
      attackType = AttackType.Artillery;

      // Each volley begins at the group's first spawner.
      cycleIndex = 0;

      // Note, order is important here.
      // Later assigned types have greater weight.
      if (((DarkElemental) owner2).isBoss()) {
         // Rolls 0 to 2: Artillery, Mob or Fireball.
         int rand = LcgRandom.shared.nextInt(3);
         if (rand == 1) {
            attackType = AttackType.Mob;
         }
         if (rand >= 2) {
            attackType = AttackType.Fireball;
         }
      } else {
         // Non-boss roll of 0 to 6: 0 keeps Artillery and both 3 and 6 give Missile, so Missile
         // has 2 chances in 7 and each other type 1 in 7.
         int rand = LcgRandom.shared.nextInt(7);

         if (rand == 1)
            attackType = AttackType.Fireball;
         if (rand == 2)
            attackType = AttackType.FireFountain;
         if (rand == 3)
            attackType = AttackType.Missile;
         if (rand == 6)
            attackType = AttackType.Missile;
         if (rand == 4)
            attackType = AttackType.PoisonFountain;
         if (rand == 5)
            attackType = AttackType.Mob;
      }

      // With fewer than 5 live minions a coin flip replaces the type with Mob.
      if (((DarkElemental) owner2).applyIntelligence() < 5) {
         if (LcgRandom.shared.nextInt(2) == 1) {
            attackType = AttackType.Mob;
         }
      }

      // Now, determine the image name (based on actual spawners present on level)
      if (((DarkElemental) owner2).isBoss()) {
         // Boss fireballs use fireball_1 with a roll of 0 to 4: 0, 1 and 2 pick the _a, _b or _c
         // subset, while 3 and 4 keep the whole group.
         if (attackType == AttackType.Fireball) {
            imageName = "fireball_1";
            int rand = LcgRandom.shared.nextInt(5);
            if (rand == 0)
               imageName += "_a";
            if (rand == 1)
               imageName += "_b";
            if (rand == 2)
               imageName += "_c";
         }
         if (attackType == AttackType.Mob)
            imageName = "mob_1";

         if (attackType == AttackType.Artillery)
            imageName = "artillery_1";
      } else {

         if (attackType == AttackType.Mob)
            imageName = "mob_2";
         if (attackType == AttackType.Artillery)
            imageName = "artillery_2";
         if (attackType == AttackType.Fireball)
            imageName = "fireball_2";
         if (attackType == AttackType.FireFountain)
            imageName = "fire_2";
         if (attackType == AttackType.Missile)
            imageName = "missile_2";
         if (attackType == AttackType.PoisonFountain)
            imageName = "poison_2";
      }

      // The group for the chosen key; its size becomes shotCount for most types below.
      ArrayList<Creature2> spawners = (ArrayList<Creature2>) ((DarkElemental)owner2).getSpawnsByImage().get(imageName);

      // Defaults first: 4 shots 8 apart over 5 rounds. Mob, Artillery and both fountains instead
      // fire once per spawner, 1 apart, in a single round; Fireball and Missile keep 4 shots.
      startDelay = 10;
      rounds = 5;
      endDelay = 5;
      shotCount = 4;
      shotDelay = 8F;

      if (attackType == AttackType.Mob) {
         shotCount = spawners.size();
         shotDelay = 1F;
         rounds = 1;
      }
      if (attackType == AttackType.Artillery) {
         shotCount = spawners.size();
         shotDelay = 1F;
         rounds = 1;
      }
      if (attackType == AttackType.Fireball) {
         shotCount = 4;
         GameApp game = GameApp.instance;
      }

      if (attackType == AttackType.FireFountain) {
         shotCount = spawners.size();
         shotDelay = 1F;
         rounds = 1;
      }
      if (attackType == AttackType.Missile) {
      }
      if (attackType == AttackType.PoisonFountain) {
         shotCount = spawners.size();
         shotDelay = 1F;
         rounds = 1;
      }
   }

   @Override
   public final void onShotFinished() {
      super.onShotFinished();
   }

   /**
    * lastHitTime is static, so all FireAttack instances together play at most one sound per 100
    * ms.
    */
   @Override
   protected final void playSound(String effect) {
      if (System.currentTimeMillis() - lastHitTime > 100L) {
         lastHitTime = System.currentTimeMillis();
         super.playSound(effect);
      }
   }

   private static long lastHitTime = 0;

}
