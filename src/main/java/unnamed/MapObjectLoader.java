/*
 * Maps each map object id to what it builds by testing an if-else chain in order, so the first
 * match wins and any id that matches nothing becomes a PoweredTile. Exact ids are compared with
 * equals, and families with startsWith or contains. Built creatures then get the spawn direction,
 * position and properties. Built enemies are added to the game group and placed only if not
 * already removed. When nothing is built, as for the spawn-point id, the passed position is freed.
 */
package unnamed;

import java.util.Map;

/**
 * Turns a map object id into a live object: one fixed id sets the player spawn, item ids build a
 * Creature2 and enemy ids build WanderingMob through Enemy.create.
 */
public final class MapObjectLoader extends Spawner {
    @Override
    public final void spawn(String sourcePath, String spawnType, String objectId,
            ShortVector3 position, Direction direction, Map properties) {
        // At most one of these is set, and which one decides the placement branch at the end.
        Creature2 spawnedCreature = null;
        WanderingMob spawnedEnemy = null;
        // The spawn point keeps a copy, since the passed position is freed at the end when nothing
        // is built.
        if (objectId.equals("spaceship_01_grey")) {
            Creature.spawnPosition = position.copy3();
            Creature.spawnDirection = direction;
        } else {
            if (objectId.equals("small_lamp_1")) {
                spawnedCreature = new LampTile(sourcePath, spawnType, objectId);
            } else if (objectId.equals("small_armor")) {
                spawnedCreature = new ArmorPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("small_life")) {
                spawnedCreature = new SmallLifePickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("big_life")) {
                spawnedCreature = new LifePickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("ammo_rocket")) {
                spawnedCreature = new RocketPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("ammo_cell")) {
                spawnedCreature = new EnergyCellPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("ammo_pelet")) {
                spawnedCreature = new PelletPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("ammo_cartridge")) {
                spawnedCreature = new CartridgePickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("randombox")) {
                spawnedCreature = new MoneyBoxPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("bluekey")) {
                spawnedCreature = new KeyPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("yellowkey")) {
                spawnedCreature = new KeyPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("redkey")) {
                spawnedCreature = new KeyPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("greenkey")) {
                spawnedCreature = new KeyPickup(sourcePath, spawnType, objectId);
            } else if (objectId.equals("pause")) {
                spawnedCreature = new BlockEveryoneEntity(sourcePath, spawnType, objectId);
            } else if (objectId.equals("blueprint")) {
                spawnedCreature = new EastFacingSprite(sourcePath, spawnType, objectId);
            } else if (objectId.contains("neon")) {
                spawnedCreature = new SizedLamp(sourcePath, spawnType, objectId);
            } else if (objectId.equals("redalert_light")) {
                spawnedCreature = new RedLamp(sourcePath, spawnType, objectId);
            } else if (objectId.contains("computer")) {
                spawnedCreature = new InvisibleSprite(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("big_flame")) {
                spawnedCreature = new LightSourceSprite(sourcePath, spawnType, objectId);
            } else if (objectId.equals("sun_light")) {
                spawnedCreature = new ToggleLamp(sourcePath, spawnType, objectId);
            } else if (objectId.equals("platform_01")) {
                spawnedCreature = new ClickablePlatform(sourcePath, spawnType, objectId);
            } else if (objectId.equals("platform_02")) {
                spawnedCreature = new PlatformSprite(sourcePath, spawnType, objectId);
            } else if (objectId.equals("platform_03")) {
                spawnedCreature = new SolidPlatform(sourcePath, spawnType, objectId);
            } else if (objectId.equals("button_help")) {
                spawnedCreature = new HelpSign(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("button")) {
                spawnedCreature = new ButtonSprite(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("trigger_1")) {
                spawnedCreature = new PickableEntity(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("secret_passage")) {
                spawnedCreature = new SecretPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("invisible_")) {
                spawnedCreature = new InvisibleBlocker(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("ref_")) {
                spawnedCreature = new AchievementPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("door")) {
                DoorSprite door = new DoorSprite(sourcePath, spawnType, objectId);
                spawnedCreature = door;
                InvisibleBlocker collision = new InvisibleBlocker(sourcePath + "_iw", "items", "invisible_wall");
                collision.setPosition(position.copy3().addZ(5));
            } else if (objectId.startsWith("full_armor")) {
                spawnedCreature = new FullArmorPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("full_life")) {
                spawnedCreature = new FullLifePickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("deflector")) {
                spawnedCreature = new DeflectorPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("invisibility")) {
                spawnedCreature = new InvisibilityPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("damageboost")) {
                spawnedCreature = new DamageBoostPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("matrix")) {
                spawnedCreature = new TemporalShieldPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("invincibility")) {
                spawnedCreature = new InvincibilityPickup(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("teleport")) {
                spawnedCreature = new TeleportTile(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("checkpoint")) {
                spawnedCreature = new CheckPointSprite(sourcePath, spawnType, objectId);
            } else if (objectId.startsWith("emitter_cube")) {
                spawnedCreature = new ParticleEmitterSprite(sourcePath, spawnType, objectId);
            } // Enemies
            else if (objectId.startsWith("brownie_")) {
                spawnedEnemy = Enemy.create("ENMY_BROWNIE", sourcePath, properties);
            } else if (objectId.startsWith("grownie_")) {
                spawnedEnemy = Enemy.create("ENMY_GROWNIE", sourcePath, properties);
            } else if (objectId.startsWith("turret_03")) {
                spawnedEnemy = Enemy.create("ENMY_UZITURRET", sourcePath, properties);
            } else if (objectId.startsWith("turret_02")) {
                spawnedEnemy = Enemy.create("ENMY_MISSILETURRET", sourcePath, properties);
            } else if (objectId.startsWith("turret_01")) {
                spawnedEnemy = Enemy.create("ENMY_LASERTURRET", sourcePath, properties);
            } else if (objectId.startsWith("swapco_uzi")) {
                spawnedEnemy = Enemy.create("ENMY_SCUZI", sourcePath, properties);
            } else if (objectId.startsWith("swapco_railgun")) {
                spawnedEnemy = Enemy.create("ENMY_SCRAILGUN", sourcePath, properties);
            } else if (objectId.startsWith("swapco_shotgun")) {
                spawnedEnemy = Enemy.create("ENMY_SCSHOTGUN", sourcePath, properties);
            } else if (objectId.startsWith("spirit_")) {
                spawnedEnemy = Enemy.create("ENMY_SPIRIT", sourcePath, properties);
            } else if (objectId.startsWith("egg_")) {
                spawnedEnemy = Enemy.create("ENMY_SMALL", sourcePath, properties);
            } else if (objectId.startsWith("friedegg_")) {
                spawnedEnemy = Enemy.create("ENMY_SMALL2", sourcePath, properties);
            } else if (objectId.startsWith("bluecan_")) {
                spawnedEnemy = Enemy.create("ENMY_BLUECAN", sourcePath, properties);
            } else if (objectId.startsWith("redcan_")) {
                spawnedEnemy = Enemy.create("ENMY_REDCAN", sourcePath, properties);
            } else if (objectId.startsWith("fatman_")) {
                spawnedEnemy = Enemy.create("ENMY_FATMAN", sourcePath, properties);
            } else if (objectId.startsWith("fatman2_")) {
                spawnedEnemy = Enemy.create("ENMY_FATMAN2", sourcePath, properties);
            } else if (objectId.startsWith("vile_")) {
                spawnedEnemy = Enemy.create("ENMY_VILE", sourcePath, properties);
            } else if (objectId.startsWith("materialelemental_")) {
                spawnedEnemy = Enemy.create("ENMY_ELMAT", sourcePath, properties);
            } else if (objectId.startsWith("fireelemental_")) {
                spawnedEnemy = Enemy.create("ENMY_FIRELEMENTAL", sourcePath, properties);
            } else if (objectId.startsWith("darkelemental_")) {
                spawnedEnemy = Enemy.create("ENMY_DARKELEMENTAL", sourcePath, properties);
            } else if (objectId.startsWith("smallsentry_")) {
                spawnedEnemy = Enemy.create("ENMY_SMALLSENTRY", sourcePath, properties);
            } else if (objectId.startsWith("turret_04")) {
                spawnedEnemy = Enemy.create("ENMY_RAILGUNTURRET", sourcePath, properties);
            } else if (objectId.startsWith("mobspawner")) {
                spawnedEnemy = Enemy.create("ENMY_MOBSPAWNER", sourcePath, properties);
            } // Environment
            else if (objectId.startsWith("barrel_explosive")) {
                // Barrels take the source path and a BarrelType, but not spawnType or objectId.
                spawnedCreature = new Barrel(sourcePath, BarrelType.Explosive);
            } else if (objectId.startsWith("barrel_poison")) {
                spawnedCreature = new Barrel(sourcePath, BarrelType.Poison);
            } else if (objectId.startsWith("barrel_fire")) {
                spawnedCreature = new Barrel(sourcePath, BarrelType.Fire);
            } else if (objectId.startsWith("spawner_")) {
                spawnedCreature = new InvisibleSprite(sourcePath, spawnType, objectId);
            } else {
                // Fallback for every id no test above matched; emerald_green ids, having no branch
                // of their own, normally end here.
                spawnedCreature = new PoweredTile(sourcePath, spawnType, objectId);
            }
        }
        if (spawnedCreature != null) {
            // Facing is set from the spawn direction first; emerald_green objects are then turned
            // East when the engine thread is not in use.
            spawnedCreature.getSprite2().setFacing(direction);
            if (objectId.startsWith("emerald_green") && !GameApp.instance.shouldUseEngineThread()) {
                spawnedCreature.getSprite2().setFacing(Direction.East);
            }
            // The creature takes the passed position itself, not a copy.
            spawnedCreature.setPosition(position);
            spawnedCreature.setProperties(properties);
            // A Z outside 0 to 40 is only reported through Log.error; the object stays where it
            // was placed.
            if (position.posZ < 0 || position.posZ > 40) {
                new StringBuilder("Invalid position ").append(spawnedCreature).toString();
                Log.error();
            }
        } else {
            if (spawnedEnemy != null) {
                // An enemy that reports isRemoved is skipped: it is neither added to the group nor
                // positioned, and the position is not freed.
                if (!spawnedEnemy.isRemoved()) {
                    GameApp.instance.group.add(spawnedEnemy);
                    spawnedEnemy.getSprite2().setFacing(direction);
                    spawnedEnemy.setPosition(position);
                    if (position.posZ < 0 || position.posZ > 40) {
                        new StringBuilder("Invalid position ").append(spawnedEnemy).toString();
                        Log.error();
                    }
                }
            } else {
                // Reached only when nothing was built: for the spawn-point id, or for an enemy id
                // whose Enemy.create call returned null.
                position.free();
            }
        }
    }
}
