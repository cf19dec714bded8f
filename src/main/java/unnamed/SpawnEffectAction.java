/*
 * A command that spawns an Enemy of a given type at a named sprite, or at one of the tiles with
 * that name chosen at random. Spawning happens only when the difficulty is at least the minimum
 * and no living Creature is within 8 units. Otherwise the command waits 20 calls and tries again.
 * After a spawn, or when the difficulty is too low, it returns Continue. It returns Error when
 * there are too few arguments or no matching sprite or tile.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Arguments: &lt;monsterType&gt; [level] &lt;targetSprite&gt; [facing] [enableAi] [showEffect] [minDifficulty]
 * <br>
 * Spawns a monster at the target once no living creature is nearby.
 */
public class SpawnEffectAction extends Command {

    private static final GridPoint delayRange = GridPoint.obtain(3, 6);

    /**
     * This counts calls, not time. After a blocked spawn it makes the next 20 calls return Wait
     * before the area is checked again.
     */
    private long cooldown = 0;

    @Override
    public final CommandResult execute(long delta) {

        if (cooldown > 0) {
            cooldown--;
            return CommandResult.Wait;
        }

        Tile2 t = null;

        if (args.size() >= 2) {

            String spawnType = args.get(0);

            int amount = 0;
            String targetName;

            // With three or more arguments the second one is the level, and with only two it is
            // the target. For example, "orc 3 gate" gives level 3 and target gate, while "orc
            // gate" gives level 0.
            if (args.size() >= 3) {
                amount = Integer.parseInt(args.get(1));
                targetName = args.get(2);
            } else {
                targetName = args.get(1);
            }

            int minDiff = 0;
            Direction facing = Direction.North;
            boolean solid = true, enableAI = true;

            if (args.size() >= 4) {
                // With a fourth argument it is read by name through Direction.valueOf; without
                // one, Direction.fromFlag(false) is used.
                facing = Direction.valueOf(args.get(3));
            } else {
                facing = Direction.fromFlag(false);
            }

            if (args.size() >= 5) enableAI = args.get(4).equals("true");
            if (args.size() >= 6) solid = args.get(5).equals("true");
            if (args.size() >= 7) minDiff = Integer.parseInt(args.get(6));

            // Below the minimum difficulty nothing is spawned, and the command still returns
            // Continue.
            if (SnormsGame.getDifficultyLevel() >= minDiff) {

                Creature2 e = this.findSprite(targetName);
                ArrayList list = this.findTiles(targetName);
                if (list != null && list.size() > 0) {
                    t = (Tile2) list.get(0);
                    if (list.size() > 1) {
                        // When several tiles share the name, one is chosen with the shared
                        // LcgRandom.
                        t = (Tile2) list.get(LcgRandom.shared.nextInt(list.size()));
                    }
                }

                ShortVector3 p;

                if (e != null) {
                    p = e.getPositionCopy().copy3().addZ(e.getSize().posZ);
                } else if (t != null) {
                    p = t.getSprite().copy3().addZ(t.computeHeight());
                    // A spawn point taken from a tile is shifted by 1 in x and y; a point taken
                    // from a sprite is not.
                    p.posX += 1;
                    p.posY += 1;
                } else {
                    return CommandResult.Error;
                }

                ObjectList objects = SpriteManager.getObjectsWithinRange(p, 8);
                boolean canSpawn = true;

                if (objects != null) {
                    int count = objects.size;
                    for (int i = 0; i < count; ++i) {
                        // Every object within range is cast to Creature2, and only those that are
                        // Creature are tested for being alive.
                        Creature2 o = (Creature2) objects.items[i];
                        if (o instanceof Creature) {
                            if (!((Creature) o).isDead()) {
                                canSpawn = false;
                                break;
                            }
                        }
                    }
                }

                if (!canSpawn) {
                    cooldown = 20;
                    p.free();
                    return CommandResult.Wait;
                }

                HashMap specialProperties = new HashMap<>();
                PropertyValue levelValue = new PropertyValue();
                // The level is passed as text under the "Level" property key.
                levelValue.text = String.valueOf(amount);
                specialProperties.put(Creature2.getPropertyKey("Level"), levelValue);

                // The enemy id is "m_", the session id, a random int and the target name, joined
                // with underscores.
                Enemy m = Enemy.create(spawnType, "m_" + SnormsGame.instance2.getSessionId() + "_" + LcgRandom.shared.nextInt(Integer.MAX_VALUE) + "_" + targetName, specialProperties);
                GameApp.instance.group.add(m);
                m.getSprite2().setFacing(facing);

                m.setPosition(p.copy3());
                m.activate();

                if (enableAI) {
                    m.enableScripts();
                }

                // The sixth argument controls the teleport effect and the sound played at p; by
                // default both are shown.
                if (solid) {
                    TeleportEffect z = new TeleportEffect();
                    z.setPosition(p.toFloatVector());
                    TeleportEffect.noOp();
                    GameApp.instance.listC.add(z);
                    GameApp.instance.getSoundPlayer().playSound("wav", "sn_effect_06", p);
                }

                // p is freed here, and the enemy holds its own copy from p.copy3().
                p.free();
            }

            return CommandResult.Continue;
        } else {
            return CommandResult.Error;
        }
    }
}
