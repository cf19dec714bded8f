/*
 * Works out what the player earns for the level just finished and shows it. The constructor reads
 * experience tables, killed enemies, money boxes, secrets and the player's spotted state. It
 * writes experience, money, best times, completion and cumulative counters into the current save
 * slot, grants the level's one-time rewards and weapons, and unlocks achievements. It then saves
 * the slot and only after that builds the labels and three percentage bars. paint drives a small
 * state machine that fills the kill, box and secret bars one after another, with pauses between
 * them, through the shared done flags and delayFrames.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen shown when a level ends: shows kills, boxes, secrets, times, experience and money, and applies the level rewards.
 */
public final class LevelEndScreen extends DialogWindow
{

    /**
     * Kills as a percent of the level's persistent listeners, capped at 100. It feeds the kill
     * bar, totalPercent, the completion multiplier bonus and the weapon and no-damage
     * achievements.
     */
    private float completionPercent;
    /**
     * The current save slot. Every gain below is written into it, and it is passed to
     * SaveManager2.saveGame before any widget is built.
     */
    private final SaveGame stats;
    /**
     * Static, so it is obtained once, when the class is first initialised.
     */
    final static PooledColor accentColor = PooledColor.obtainRgbInt(255, 150, 0);

    static {
        // Static initialisers run in textual order, so this block runs after accentColor has been
        // obtained.
        PooledColor.obtainRgbInt(96, 94, 75);
        PooledColor.obtainRgbInt(38, 35, 13);
        PooledColor.obtainRgbInt(83, 19, 19);
    }

    /**
     * Bars for the kill, box and secret percentages. They are created in the constructor, and
     * paint advances them strictly in this order.
     */
    private final ReloadCounter killBar, boxBar, secretBar;

    /**
     * Only the kill bar starts unfinished. The other two start as done, so paint skips them until
     * the bar before them finishes and clears their flag.
     */
    private boolean killDone = false, boxesDone = true, secretsDone = true;

    private int frameCount = 0;
    /**
     * Frames to wait before the first bar starts; paint resets it to 30 between bars.
     */
    private int delayFrames = 10;

    /**
     * Initialises a new instance of the LevelEndScreen class.
     */
    public LevelEndScreen()
    {
        super();

        // Runs before any stat below is read, so everything after it sees the state this call
        // leaves behind.
        SnormsGame.instance2.resetGame();

        final SnormsGame gSession = SnormsGame.instance2;
        // The finished level. Its recommendedLevel scales experience and money, and its codename,
        // episode and levelId select best-time slots, rewards and achievements.
        final LevelInfo level = gSession.options.saveSlotData;
        final int levelLife = level.recommendedLevel;

        final String statExplabel = "STAT_EXP";
        final String mapTable = "PLAY_MAP";
        // All five tables are looked up under the PLAY_MAP key plus a suffix. The same STAT_EXP
        // entry is read from each of them.
        final StatTable baseTable = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(mapTable);
        final StatTable increaseTable = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(mapTable + "_INCREASE");
        final StatTable addTable = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(mapTable + "_ADD");
        final StatTable minTable = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(mapTable + "_MIN");
        final StatTable maxTable = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(mapTable + "_MAX");
        // Calculate experience gain
        final int exp;
        // An empty base entry means the level gives no table experience. In that case the other
        // four tables are never read.
        if (baseTable.get(statExplabel, "").toString().length() <= 0) {
            exp = 0;
        }
        else {
            final float baseValue = baseTable.get(statExplabel, "0").asFloat();
            final float increaseValue = increaseTable.get(statExplabel, "0").asFloat();
            final float addValue = addTable.get(statExplabel, "0").asFloat();
            // A missing max falls back to Float.MAX_VALUE, which in practice leaves the result
            // unclamped from above.
            final float maxValue = maxTable.get(statExplabel, "3.4028235E38").asFloat();
            // A missing min falls back to Float.MIN_VALUE, the smallest positive float. A negative
            // result is therefore lifted to a tiny positive value, which still casts to 0.
            final float minValue = minTable.get(statExplabel, "1.4E-45").asFloat();
            // Experience grows linearly and geometrically with the level's recommended level (life
            // here): add * life + base * (1 + increase)^life. For example, base 10, increase 0.1,
            // add 2 and life 3 give 6 + 10 * 1.331 = 19.31, which is stored as 19.
            float value = (float) (addValue * levelLife + baseValue * Math.pow(increaseValue + 1.0f, levelLife));
            // The max is applied before the min, so if a table's min exceeds its max, the min
            // wins.
            if (value > maxValue) {
                value = maxValue;
            }
            if (value < minValue) {
                value = minValue;
            }
            // The int cast truncates toward zero, so 19.31 becomes 19 and 19.99 would also become
            // 19.
            exp = (int) value;
        }

        // Sums each killed enemy's own STAT_EXP value, where a missing stat counts as 0.
        int statPts = 0;
        float multiplier = 1.0f;
        this.stats = SnormsGame.instance2.options.currentSlot;

        final List<Enemy> monsters = Player.current.getKilledEnemies();
        for (int i1 = 0; i1 < monsters.size(); i1++) {
            statPts += monsters.get(i1).getStat(statExplabel, 0);
        }

        // Table experience is tripled. It is kept apart from the kill experience until both are
        // divided by the toggle count further down.
        int xpGainBase = exp * 3;
        // Easy multiplies kill experience by 4 through a shift; every other difficulty uses 3. For
        // example, 25 points give 100 on Easy and 75 otherwise.
        int xpGainStats = this.stats.difficulty == Difficulty.Easy ? (statPts << 2) : (statPts * 3);
        final int monstersKilled = Player.current.getKilledEnemies().size();
        int interMonstersKilled = 0;

        // Count monsters in the hall
        List<Enemy> listeners = SnormsGame.instance2.listeners;
        // Only persistent listeners form the denominator of the kill percentage; the others are
        // ignored.
        for (int m = 0; m < listeners.size(); m++) {
            if (listeners.get(m).isPersistent()) {
                interMonstersKilled++;
            }
        }

        // The cumulative kill counter is updated here, before the Monster achievement thresholds
        // read it.
        this.stats.monsterKilled += monstersKilled;
        // For this codename the denominator is fixed at 5, whatever the listener count is.
        if (level.codename.equals("e02m15")) {
            interMonstersKilled = 5;
        }
        // Float division followed by a cap. For example, 8 kills out of 10 give 80, and 12 out of
        // 10 give 120, which is capped to 100.
        this.completionPercent = monstersKilled * 100.0f / (float) interMonstersKilled;
        if (this.completionPercent > 100.0f) {
            this.completionPercent = 100.0f;
        }


        float comp1 = this.completionPercent;
        int moneyBag = 0;
        int moneyBagCount = 0;
        // Secret totals come from the asset cache's level and index fields. The loop below treats
        // every entry in its values map as a money box.
        final int secretsCount = SnormsGame.instance2.getAssetCache().level;
        final int secretsFound = SnormsGame.instance2.getAssetCache().index;
        int moneyBagTotal = 0;
        // The raw Map.Entry and Set types make the cast unchecked. Every value must really be a
        // MoneyBoxPickup, or the cast fails.
        for (Map.Entry entry : (Set<Map.Entry>) SnormsGame.instance2.getAssetCache().values.entrySet()) {
            final MoneyBoxPickup p = (MoneyBoxPickup) entry.getValue();
            // Every box counts toward the total, collected or not, so moneyBagTotal is the
            // denominator of the box percentage.
            moneyBagTotal++;

            // Only collected boxes count and add money.
            if (p.getCollected() == true) {
                moneyBagCount++;
                final double coeff = 1.4f;
                // Formula: 11% of kill experience (truncated) + 50 + (5 * recommendedLevel)^1.4
                // (truncated). For example, kill experience 75 and recommended level 2 give 8 + 50
                // + 25 = 83.
                final int baseMoneyGain = (int) (xpGainStats * 0.11f) + 50 + (int) Math.pow(5 * SnormsGame.instance2.options.saveSlotData.recommendedLevel, coeff);
                float coeff2 = 3f;
                if (this.stats.difficulty == Difficulty.Easy) {
                    coeff2 = 10f;
                }
                // A fixed part of base * (c - 1) / c plus LcgRandom.randomInt of base / c. With
                // base 83 and c 3 this is 55.33 plus randomInt(27). On Easy, c is 10, which gives
                // 74.7 plus randomInt(8): the fixed share is larger and the random share smaller.
                final int moneyGain = (int) (baseMoneyGain * (coeff2 - 1) / coeff2 + LcgRandom.randomInt((int) (baseMoneyGain / coeff2)));
                moneyBag += moneyGain;
            }
        }

        // The first bonus assigns 1.1 instead of adding to it. Because multiplier is still 1.0 at
        // this point, the effect is the same as adding 0.1. Levels with no secrets never get this
        // bonus.
        if (secretsCount > 0 && secretsFound == secretsCount) {
            multiplier = 1.1f;
        }
        // Needs at least one box, and all of them collected.
        if (moneyBagTotal > 0 && moneyBagTotal == moneyBagCount) {
            multiplier += 0.1f;
        }
        // The player counts as unseen only if nobody has spotted them and their last-target list
        // is empty.
        if (Player.current.spottedBy == null && Player.current.getLastTargets().size() == 0) {
            multiplier += 0.1f;
        }
        // The int cast means a value such as 99.9 does not qualify; only a full 100 does.
        if ((int) this.completionPercent >= 100) {
            multiplier += 0.10f;
        }
        // Without toggles the multiplier can reach 1.0 + 0.1 * 4 + 0.2 = 1.6, on Easy with every
        // bonus met.
        if (this.stats.difficulty == Difficulty.Easy) {
            multiplier += 0.20f;
        }
        // Any active toggle divides the multiplier and both experience parts by 3 plus the toggle
        // count. With one toggle, a multiplier of 1.3 becomes 0.325, and an xpGainBase of 61
        // becomes 61 / 4.0 = 15.25, which the compound assignment truncates to 15.
        if (this.stats.getToggleCount() > 0) {
            multiplier /= 3.0f + (float) this.stats.getToggleCount();
            xpGainStats /= 3.0f + (float) this.stats.getToggleCount();
            xpGainBase /= 3.0f + (float) this.stats.getToggleCount();
        }

        // The multiplier scales only the box money, and the result is truncated. For example, 200
        // * 1.2 gives 240.
        final int moneyGain = (int) (moneyBag * multiplier);
        final GameController game = SnormsGame.instance2.session.controller;
        // The frame count divided by 30 is what gets stored and displayed. It is split into
        // minutes and seconds below, added to timePlayed and compared with the best times.
        final long frames = GameController.getFrameCount() / 30L;
        // The level is captured before addExp, so a level-up can be detected by comparing it
        // afterwards.
        final int oldLevel = this.stats.level;
        this.stats.addExp(xpGainStats + xpGainBase);
        final boolean levelUp = this.stats.level != oldLevel;
        this.stats.money += moneyGain;

        // Copies the player's life, health, weapon index and the three pool values into the slot,
        // so they are part of the save made below.
        this.stats.life = Player.current.getLife();
        this.stats.armor = Player.current.getHealth();
        this.stats.currentWeapon = Player.current.getWeaponIndex();

        this.stats.ammo1 = Player.current.getAmmoPool().getValue();
        this.stats.ammo2 = Player.current.getArmorPool().getValue();
        this.stats.ammo3 = Player.current.getEnergyPool().getValue();
        this.stats.timePlayed += frames;

        // For example, a value of 125 shows as 2 minutes and 5 seconds.
        final int minutes = (int) frames / 60;
        final int seconds = (int) frames % 60;

        // Receives the elapsed value, the level and the final, toggle-reduced multiplier. The
        // slot's income field, shown at the bottom of the screen, is read only after this call.
        this.stats.earnMoney(frames, SnormsGame.instance2.options.saveSlotData, multiplier);
        // The reward blocks below act on this holder's settings, config and levelInfo, not on
        // this.stats directly.
        final LevelHolder holder = new LevelHolder();

        // Level rewards are only granted when no toggle is active
        if (holder.settings.getToggleCount() <= 0) {
            // One-time rewards depend on the map's completed flag (completedHard on Nightmare). It
            // is set only later, inside the mapData == null branch, so levels with mapData can
            // grant these rewards again on every completion.
            if (!(holder.settings.difficulty == Difficulty.Nightmare) && !holder.config.completed) {
                // Each level id gets at most one fixed reward, and ids that are not listed get
                // nothing. Ids 13 and 41 give the same reward.
                switch (holder.levelInfo.levelId) {
                    case 13:
                        holder.settings.getMap(1).discoveredHard = true;
                        break;
                    case 9:
                        holder.settings.getMap(14).discovered = true;
                        break;
                    case 1:
                        holder.settings.ammo1 += 20;
                        break;
                    case 2:
                        holder.settings.ammo1 += 20;
                        holder.settings.ammo3 += 100;
                        break;
                    case 35:
                        holder.settings.addMine(8);
                        break;
                    case 4:
                        holder.settings.ammo2 += 10;
                        holder.settings.addMine(1);
                        break;
                    case 11:
                        holder.settings.addMine(2);
                        break;
                    case 12:
                        holder.settings.addMine(3);
                        break;
                    case 17:
                        holder.settings.addMine(4);
                        break;
                    case 31:
                        holder.settings.addMine(6);
                        break;
                    case 24:
                        holder.settings.addMine(6);
                        break;
                    case 28:
                        holder.settings.addMine(5);
                        break;
                    case 33:
                        holder.settings.addMine(7);
                        break;
                    case 37:
                        holder.settings.addMine(9);
                        break;
                    case 41:
                        holder.settings.getMap(1).discoveredHard = true;
                        break;
                    case 29:
                        holder.settings.getMap(30).discovered = true;
                        break;
                }
            }

            // On Nightmare only levels 9 and 29 unlock the hard version of a map, and only before
            // the hard completion flag is set.
            if (holder.settings.difficulty == Difficulty.Nightmare && !holder.config.completedHard) {
                switch (holder.levelInfo.levelId) {
                    case 9:
                        holder.settings.getMap(14).discoveredHard = true;
                        break;
                    case 29:
                        holder.settings.getMap(30).discoveredHard = true;
                        break;
                }
            }
            // Weapon grants are not guarded by any completed flag, so addWeapon is called again
            // every time one of these levels is completed without toggles.
            switch (holder.levelInfo.levelId) {
                case 1:
                    holder.settings.addWeapon("WEAP_SHOTGUN");
                    break;
                case 13:
                    holder.settings.addWeapon("WEAP_BOUNCINGLASER");
                    if (holder.settings.difficulty == Difficulty.Nightmare) {
                        holder.settings.addWeapon("WEAP_GUN");
                    }
                    break;
                case 21:
                    holder.settings.addWeapon("WEAP_BOUNCINGLASER");
                    break;
                case 24:
                    holder.settings.addWeapon("WEAP_DOUBLESHOTGUN");
                    break;
                case 2:
                    holder.settings.addWeapon("WEAP_LASER");
                    break;
                case 18:
                    holder.settings.addWeapon("WEAP_RIFLE");
                    break;
                case 33:
                    holder.settings.addWeapon("WEAP_FRAGMISS");
                    if (holder.settings.difficulty == Difficulty.Nightmare) {
                        holder.settings.addWeapon("WEAP_BOMBARDMENT");
                    }
                    break;
                case 30:
                    holder.settings.addWeapon("WEAP_RAILGUN");
                    break;
                case 35:
                    holder.settings.addWeapon("WEAP_CHAINLIGHT");
                    break;
                case 4:
                    holder.settings.addWeapon("WEAP_MISSILE");
                    break;
                case 14:
                    holder.settings.addWeapon("WEAP_GRENADE");
                    break;
                case 6:
                    holder.settings.addWeapon("WEAP_MINIGUN");
                    break;
                case 25:
                    holder.settings.addWeapon("WEAP_ARTILLERY");
                    break;
            }
            // Only levels without mapData look up their exit in the episode coordinates and set
            // the completed flags.
            if (holder.levelInfo.mapData == null) {
                final OptionsManager options = SnormsGame.instance2.options;
                // Any episode other than 2 or 3 uses slot1.
                EpisodeLevels episode = options.slot1;
                if (holder.levelInfo.episode == 2) {
                    episode = options.slot2;
                }
                else if (holder.levelInfo.episode == 3) {
                    episode = options.slot3;
                }
                final int levelId = holder.levelInfo.levelId;
                // The exit is taken from Player.current.getLives(). The lookup key is
                // "levelId/exitId", so level 5 with exit 2 looks up "5/2".
                final int exitId = Player.current.getLives();
                int mapIndex = -1;
                if (episode.coords.containsKey(levelId + "/" + exitId)) {
                    mapIndex = ((LevelCoords) episode.coords.get(levelId + "/" + exitId)).mapIndex;
                }
                // A missing key leaves mapIndex at -1. Index 0 is also rejected, so only a
                // positive index marks a map as discovered.
                if (mapIndex > 0) {
                    final MapProgress mapProgression = holder.settings.getMap(mapIndex);
                    if (holder.settings.difficulty == Difficulty.Nightmare) {
                        mapProgression.discoveredHard = true;
                    }
                    else {
                        mapProgression.discovered = true;
                    }
                }

                // The completed flags are set only after the one-time blocks above have read them,
                // so those rewards apply on this completion and are skipped on the next one.
                if (holder.settings.difficulty == Difficulty.Nightmare) {
                    holder.config.completedHard = true;
                }
                else {
                    holder.config.completed = true;
                }
            }
        }

        // Picks the background by episode; for example, episode 2 gives episode_transition_2.png.
        // Episode 3 levels from id 39 onward use the "3b" image instead.
        String episodeImage = "episode_transition_" + level.episode + ".png";
        if (level.episode == 3 && level.levelId >= 39) {
            episodeImage = "episode_transition_" + level.episode + "b.png";
        }

        this.setBackground(SnormsGame.loadAsset("offline", "transitions", episodeImage));
        this.setText(SnormsGame.getText("menu_levelended"));
        // Centres the window using its size after the background and text have been set.
        this.centerPanel();

        // With no boxes or no secrets the matching percentage stays at 100, so an empty category
        // never lowers the total. Integer division truncates, so 2 out of 3 gives 66.
        int moneyBagPercent = 100;
        if (moneyBagTotal > 0) {
            moneyBagPercent = moneyBagCount * 100 / moneyBagTotal;
        }
        int secPercent = 100;
        if (secretsCount > 0) {
            secPercent = secretsFound * 100 / secretsCount;
        }
        // The plain average of the three percentages, truncated. For example, 66 + 100 + 80 gives
        // 246 / 3 = 82.
        final int totalPercent = (int) ((secPercent + moneyBagPercent + this.completionPercent) / 3.0f);
        int minutes2;
        int seconds2;
        int minutes100;
        int seconds100;

        if (this.stats.difficulty == Difficulty.Nightmare) {
            // A stored value of 0 means no time has been recorded yet, so the first completion
            // always sets it. After that, only a lower value replaces it. The 100% time is
            // recorded only when totalPercent reaches 100.
            if (frames < this.stats.getMap(level.levelId).timeAnyHard || this.stats.getMap(level.levelId).timeAnyHard == 0L) {
                this.stats.getMap(level.levelId).timeAnyHard = frames;
            }
            if (totalPercent >= 100 && (frames < this.stats.getMap(level.levelId).time100Hard || this.stats.getMap(level.levelId).time100Hard == 0L)) {
                this.stats.getMap(level.levelId).time100Hard = frames;
            }
            // The display values are read back after the update, so they show the best time
            // including this run.
            minutes2 = (int) this.stats.getMap(level.levelId).timeAnyHard / 60;
            seconds2 = (int) this.stats.getMap(level.levelId).timeAnyHard % 60;
            minutes100 = (int) this.stats.getMap(level.levelId).time100Hard / 60;
            seconds100 = (int) this.stats.getMap(level.levelId).time100Hard % 60;
        }
        else {
            if (frames < this.stats.getMap(level.levelId).timeAny || this.stats.getMap(level.levelId).timeAny == 0L) {
                this.stats.getMap(level.levelId).timeAny = frames;
            }
            if (totalPercent >= 100 && (frames < this.stats.getMap(level.levelId).time100 || this.stats.getMap(level.levelId).time100 == 0L)) {
                this.stats.getMap(level.levelId).time100 = frames;
            }
            minutes2 = (int) this.stats.getMap(level.levelId).timeAny / 60;
            seconds2 = (int) this.stats.getMap(level.levelId).timeAny % 60;
            minutes100 = (int) this.stats.getMap(level.levelId).time100 / 60;
            seconds100 = (int) this.stats.getMap(level.levelId).time100 % 60;
        }

        // Completion records and completion achievements are updated only when no toggle is
        // active.
        if (this.stats.getToggleCount() == 0) {
            if (totalPercent > this.stats.getMap(level.levelId).completion) {
                // totalPercent is capped at 100 by its inputs, so the byte cast cannot overflow.
                // The stored completion only ever rises.
                this.stats.getMap(level.levelId).completion = (byte) totalPercent;
            }
            if (totalPercent == 100) {
                int completed = 0;
                int localFullCompletions = 0;
                // Counts every map at 100 in the slot, and separately those in the same episode as
                // this level, looking each one up with LevelInfo.findById.
                final MapProgress[] mp = this.stats.getMapArray();
                for (int j = 0; j < mp.length; j++) {
                    final MapProgress mapP = mp[j];
                    final LevelInfo xLevel = LevelInfo.findById(mapP.mapId);
                    if (mapP.completion >= 100) {
                        completed++;
                        if (xLevel.episode == level.episode) {
                            localFullCompletions++;
                        }
                    }
                }
                // Each tier has its own check, so crossing several thresholds at once unlocks all
                // of them.
                if (completed >= 5) {
                    Achievement.achievements[AchievementId.FullCompletion1.index].unlock(false);
                }
                if (completed >= 10) {
                    Achievement.achievements[AchievementId.FullCompletion2.index].unlock(false);
                }
                if (completed >= 20) {
                    Achievement.achievements[AchievementId.FullCompletion3.index].unlock(false);
                }
                if (completed >= 30) {
                    Achievement.achievements[AchievementId.FullCompletion4.index].unlock(false);
                }
                if (completed >= 41) {
                    Achievement.achievements[AchievementId.FullCompletion5.index].unlock(false);
                }
                // The episode achievements compare with == and not >=, so they unlock only at
                // exactly these per-episode counts.
                if (level.episode == 1 && localFullCompletions == 13) {
                    Achievement.achievements[AchievementId.FullEpisode1.index].unlock(false);
                }
                if (level.episode == 2 && localFullCompletions == 16) {
                    Achievement.achievements[AchievementId.FullEpisode2.index].unlock(false);
                }
                if (level.episode == 3 && localFullCompletions == 12) {
                    Achievement.achievements[AchievementId.FullEpisode3.index].unlock(false);
                }
            }
        }

        // Progress achievements
        final boolean fullCompletion = totalPercent >= 100;
        // Compares against the cumulative counter updated earlier, not just this level's kills.
        if (this.stats.monsterKilled >= 100) {
            Achievement.achievements[AchievementId.Monster1.index].unlock(false);
        }
        if (this.stats.monsterKilled >= 500) {
            Achievement.achievements[AchievementId.Monster2.index].unlock(false);
        }
        if (this.stats.monsterKilled >= 1000) {
            Achievement.achievements[AchievementId.Monster3.index].unlock(false);
        }
        if (this.stats.monsterKilled >= 3000) {
            Achievement.achievements[AchievementId.Monster4.index].unlock(false);
        }
        if (this.stats.monsterKilled >= 10000) {
            Achievement.achievements[AchievementId.Monster5.index].unlock(false);
        }
        // Reads the level after addExp, so a level-up on this screen can unlock a tier
        // immediately.
        if (this.stats.level >= 5) {
            Achievement.achievements[AchievementId.Level1.index].unlock(false);
        }
        if (this.stats.level >= 15) {
            Achievement.achievements[AchievementId.Level2.index].unlock(false);
        }
        if (this.stats.level >= 30) {
            Achievement.achievements[AchievementId.Level3.index].unlock(false);
        }
        if (this.stats.level >= 50) {
            Achievement.achievements[AchievementId.Level4.index].unlock(false);
        }
        if (this.stats.level >= 70) {
            Achievement.achievements[AchievementId.Level5.index].unlock(false);
        }
        // Unlocks on any completion of this level, whatever the percentage, difficulty or toggles.
        if (level.codename.equals("e01m13")) {
            Achievement.achievements[AchievementId.Secret1.index].unlock(false);
        }
        if (level.codename.equals("e02m11")) {
            Achievement.achievements[AchievementId.Secret2.index].unlock(false);
        }
        if (level.codename.equals("e02m04") && this.stats.difficulty == Difficulty.Nightmare) {
            Achievement.achievements[AchievementId.Secret3.index].unlock(false);
        }
        if (level.codename.equals("e03m04")) {
            Achievement.achievements[AchievementId.Secret4.index].unlock(false);
        }
        if (level.codename.equals("e03m06")) {
            Achievement.achievements[AchievementId.Secret5.index].unlock(false);
        }
        if (this.stats.dead >= 10) {
            Achievement.achievements[AchievementId.MultipleDeath.index].unlock(false);
        }
        // The boss achievements need no full completion. A time at or under both limits unlocks
        // all three; for example, 100 on this level unlocks Boss1, Boss1SR and Boss1TAS.
        if (level.codename.equals("e01m09")) {
            Achievement.achievements[AchievementId.Boss1.index].unlock(false);
            if (frames <= 240L) {
                Achievement.achievements[AchievementId.Boss1SR.index].unlock(false);
            }
            if (frames <= 120L) {
                Achievement.achievements[AchievementId.Boss1TAS.index].unlock(false);
            }
        }
        if (level.codename.equals("e02m16")) {
            Achievement.achievements[AchievementId.Boss2.index].unlock(false);
            if (frames <= 240L) {
                Achievement.achievements[AchievementId.Boss2SR.index].unlock(false);
            }
            if (frames <= 120L) {
                Achievement.achievements[AchievementId.Boss2TAS.index].unlock(false);
            }
        }
        if (level.codename.equals("e03m12")) {
            Achievement.achievements[AchievementId.Boss3.index].unlock(false);
            if (frames <= 300L) {
                Achievement.achievements[AchievementId.Boss3SR.index].unlock(false);
            }
            if (frames <= 180L) {
                Achievement.achievements[AchievementId.Boss3TAS.index].unlock(false);
            }
        }
        // Unlike the boss times, these speed achievements also require totalPercent of at least
        // 100.
        if (fullCompletion) {
            if (level.codename.equals("e01m11")) {
                if (frames <= 360L) {
                    Achievement.achievements[AchievementId.SR1.index].unlock(false);
                }
                if (frames <= 195L) {
                    Achievement.achievements[AchievementId.TAS1.index].unlock(false);
                }
            }
            if (level.codename.equals("e01m06")) {
                if (frames <= 360L) {
                    Achievement.achievements[AchievementId.SR2.index].unlock(false);
                }
                if (frames <= 195L) {
                    Achievement.achievements[AchievementId.TAS2.index].unlock(false);
                }
            }
            if (level.codename.equals("e01m08")) {
                if (frames <= 360L) {
                    Achievement.achievements[AchievementId.SR3.index].unlock(false);
                }
                if (frames <= 195L) {
                    Achievement.achievements[AchievementId.TAS3.index].unlock(false);
                }
            }
            if (level.codename.equals("e02m06")) {
                if (frames <= 330L) {
                    Achievement.achievements[AchievementId.SR4.index].unlock(false);
                }
                if (frames <= 210L) {
                    Achievement.achievements[AchievementId.TAS4.index].unlock(false);
                }
            }
            if (level.codename.equals("e02m08")) {
                if (frames <= 330L) {
                    Achievement.achievements[AchievementId.SR5.index].unlock(false);
                }
                if (frames <= 210L) {
                    Achievement.achievements[AchievementId.TAS5.index].unlock(false);
                }
            }
            if (level.codename.equals("e02m13")) {
                if (frames <= 330L) {
                    Achievement.achievements[AchievementId.SR6.index].unlock(false);
                }
                if (frames <= 210L) {
                    Achievement.achievements[AchievementId.TAS6.index].unlock(false);
                }
            }
            if (level.codename.equals("e02m14")) {
                if (frames <= 330L) {
                    Achievement.achievements[AchievementId.SR7.index].unlock(false);
                }
                if (frames <= 210L) {
                    Achievement.achievements[AchievementId.TAS7.index].unlock(false);
                }
            }
            if (level.codename.equals("e03m02")) {
                if (frames <= 420L) {
                    Achievement.achievements[AchievementId.SR8.index].unlock(false);
                }
                if (frames <= 270L) {
                    Achievement.achievements[AchievementId.TAS8.index].unlock(false);
                }
            }
            if (level.codename.equals("e03m03")) {
                if (frames <= 420L) {
                    Achievement.achievements[AchievementId.SR9.index].unlock(false);
                }
                if (frames <= 270L) {
                    Achievement.achievements[AchievementId.TAS9.index].unlock(false);
                }
            }
            if (level.codename.equals("e03m09")) {
                if (frames <= 450L) {
                    Achievement.achievements[AchievementId.SR10.index].unlock(false);
                }
                if (frames <= 300L) {
                    Achievement.achievements[AchievementId.TAS10.index].unlock(false);
                }
            }
        }
        // Reads the completed flags after this run's unlock calls above, so the run that earns the
        // last of the ten can also earn the combined achievement.
        if (Achievement.achievements[AchievementId.SR1.index].completed && Achievement.achievements[AchievementId.SR2.index].completed
                && Achievement.achievements[AchievementId.SR3.index].completed && Achievement.achievements[AchievementId.SR4.index].completed
                && Achievement.achievements[AchievementId.SR5.index].completed && Achievement.achievements[AchievementId.SR6.index].completed
                && Achievement.achievements[AchievementId.SR7.index].completed && Achievement.achievements[AchievementId.SR8.index].completed
                && Achievement.achievements[AchievementId.SR9.index].completed && Achievement.achievements[AchievementId.SR10.index].completed) {
            Achievement.achievements[AchievementId.SRAll.index].unlock(false);
        }
        if (Achievement.achievements[AchievementId.TAS1.index].completed && Achievement.achievements[AchievementId.TAS2.index].completed
                && Achievement.achievements[AchievementId.TAS3.index].completed && Achievement.achievements[AchievementId.TAS4.index].completed
                && Achievement.achievements[AchievementId.TAS5.index].completed && Achievement.achievements[AchievementId.TAS6.index].completed
                && Achievement.achievements[AchievementId.TAS7.index].completed && Achievement.achievements[AchievementId.TAS8.index].completed
                && Achievement.achievements[AchievementId.TAS9.index].completed && Achievement.achievements[AchievementId.TAS10.index].completed) {
            Achievement.achievements[AchievementId.TASAll.index].unlock(false);
        }
        // This depends on the completed flags set for the current map in the reward block above,
        // which runs only without toggles and for levels without mapData.
        if (level.codename.equals("e03m12") && this.stats.getMap(level.levelId).completed) {
            Achievement.achievements[AchievementId.FullGame1.index].unlock(false);
        }
        if (level.codename.equals("e03m12") && this.stats.getMap(level.levelId).completedHard) {
            Achievement.achievements[AchievementId.FullGame2.index].unlock(false);
        }
        // Uses the kill percentage alone, not totalPercent, so boxes and secrets do not matter for
        // these achievements.
        if (this.completionPercent >= 100.0f) {
            // The player must have used only one weapon, and that weapon must be known.
            if (Player.current.usedSingleWeapon && Player.current.usedWeapon != null) {
                // The episode gates are cumulative. An episode 3 level can unlock every weapon
                // achievement, while an episode 1 level can unlock only the first six.
                if (level.episode > 0) {
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_GUN")) {
                        Achievement.achievements[AchievementId.Weapon1.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_SHOTGUN")) {
                        Achievement.achievements[AchievementId.Weapon2.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_LASER")) {
                        Achievement.achievements[AchievementId.Weapon5.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_MISSILE")) {
                        Achievement.achievements[AchievementId.Weapon3.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_MINIGUN")) {
                        Achievement.achievements[AchievementId.Weapon4.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_BOUNCINGLASER")) {
                        Achievement.achievements[AchievementId.Weapon6.index].unlock(false);
                    }
                }
                if (level.episode >= 2) {
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_RIFLE")) {
                        Achievement.achievements[AchievementId.Weapon7.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_GRENADE")) {
                        Achievement.achievements[AchievementId.Weapon9.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_DOUBLESHOTGUN")) {
                        Achievement.achievements[AchievementId.Weapon8.index].unlock(false);
                    }
                }
                if (level.episode >= 3) {
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_ARTILLERY")) {
                        Achievement.achievements[AchievementId.Weapon10.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_FRAGMISS")) {
                        Achievement.achievements[AchievementId.Weapon11.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_BOMBARDMENT")) {
                        Achievement.achievements[AchievementId.Weapon12.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_RAILGUN")) {
                        Achievement.achievements[AchievementId.Weapon14.index].unlock(false);
                    }
                    if (Player.current.usedWeapon.weaponId.equals("WEAP_CHAINLIGHT")) {
                        Achievement.achievements[AchievementId.Weapon13.index].unlock(false);
                    }
                }
            }
            // The noDamage counter goes up only on runs with full kills and no damage taken. The
            // achievement for this level's episode unlocks at the same time.
            if (!Player.current.tookDamage) {
                this.stats.noDamage++;
                if (level.episode == 1) {
                    Achievement.achievements[AchievementId.NoDamage1.index].unlock(false);
                }
                if (level.episode == 2) {
                    Achievement.achievements[AchievementId.NoDamage2.index].unlock(false);
                }
                if (level.episode == 3) {
                    Achievement.achievements[AchievementId.NoDamage3.index].unlock(false);
                }
            }
        }
        final SaveManager2 saveData = SnormsGame.instance2.options.saveData;
        // Saves after every stat change and achievement check above. Changes made after this
        // point, such as widget state, are not part of this save.
        SaveManager2.saveGame(this.stats);

        // Kills
        final int leftAlign = 60;
        int topY = 70;
        final int valueOffset = this.getSize().width - 250;
        // Sets the shadow flag on the shared FontRenderer style; it stays set after this screen.
        FontRenderer.instance.style.shadow = true;
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_kill").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
        // Each bar gets its target percentage here and is filled over time by paint.
        this.killBar = new ReloadCounter(this, (int) this.completionPercent, GridPoint.obtain(valueOffset, topY));
        this.addChild(this.killBar);
        topY += 22;
        // Money bags
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_randomboxes").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
        this.boxBar = new ReloadCounter(this, moneyBagPercent, GridPoint.obtain(valueOffset, topY));
        this.addChild(this.boxBar);
        topY += 22;
        // Secrets
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_secrets").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
        this.secretBar = new ReloadCounter(this, secPercent, GridPoint.obtain(valueOffset, topY));
        this.addChild(this.secretBar);
        topY += 22;
        // The second increment leaves an empty row before the time rows.
        topY += 22;
        // Time
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_time").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
        // Each part is zero-padded to two digits and the result is left-padded to 15 characters;
        // for example, 2 and 5 become "02:05".
        this.addChild(new PlainLabel(this, SaveManager.padLeft(SaveManager.padLeftWithPattern(minutes + "", 2, "0") + ":" + SaveManager.padLeftWithPattern(seconds + "", 2, "0"), 15), GridPoint.obtain(valueOffset, topY)));
        topY += 22;
        if (this.stats.difficulty == Difficulty.Nightmare) {
            this.addChild(new PlainLabel(this, SnormsGame.getText("menu_besttimeanyhard").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
            this.addChild(new PlainLabel(this, SaveManager.padLeft(SaveManager.padLeftWithPattern(minutes2 + "", 2, "0") + ":" + SaveManager.padLeftWithPattern(seconds2 + "", 2, "0"), 15), GridPoint.obtain(valueOffset, topY)));
            topY += 22;
            // The 100% best-time row is shown only on a full run, when that time is guaranteed to
            // have been set above.
            if (totalPercent >= 100) {
                this.addChild(new PlainLabel(this, SnormsGame.getText("menu_besttime100hard").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
                this.addChild(new PlainLabel(this, SaveManager.padLeft(SaveManager.padLeftWithPattern(minutes100 + "", 2, "0") + ":" + SaveManager.padLeftWithPattern(seconds100 + "", 2, "0"), 15), GridPoint.obtain(valueOffset, topY)));
                topY += 22;
            }
            // Adds another blank row before the experience rows.
            topY += 22;
        }
        else {
            this.addChild(new PlainLabel(this, SnormsGame.getText("menu_besttimeany").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
            this.addChild(new PlainLabel(this, SaveManager.padLeft(SaveManager.padLeftWithPattern(minutes2 + "", 2, "0") + ":" + SaveManager.padLeftWithPattern(seconds2 + "", 2, "0"), 15), GridPoint.obtain(valueOffset, topY)));
            topY += 22;
            if (totalPercent >= 100) {
                this.addChild(new PlainLabel(this, SnormsGame.getText("menu_besttime100").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
                this.addChild(new PlainLabel(this, SaveManager.padLeft(SaveManager.padLeftWithPattern(minutes100 + "", 2, "0") + ":" + SaveManager.padLeftWithPattern(seconds100 + "", 2, "0"), 15), GridPoint.obtain(valueOffset, topY)));
                topY += 22;
            }
            topY += 22;
        }
        // Experience
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_experience").toUpperCase() + (levelUp ? " (" + SnormsGame.getText("menu_endlevelup") + " !)" : ""), GridPoint.obtain(leftAlign, topY)));
        // Shows the experience after the toggle division, which is the amount passed to addExp.
        this.addChild(new PlainLabel(this, SaveManager.padLeft("+" + (xpGainStats + xpGainBase), 15), GridPoint.obtain(valueOffset, topY)));
        topY += 22;
        this.addChild(new PlainLabel(this, SnormsGame.getText("menu_money").toUpperCase(), GridPoint.obtain(leftAlign, topY)));
        // Shows only the box money times the multiplier. Mine income is shown on its own line
        // below.
        this.addChild(new PlainLabel(this, SaveManager.padLeft(moneyGain + " $", 15), GridPoint.obtain(valueOffset, topY)));
        topY += 22;
        // Mine income, earned by earnMoney above
        if (this.stats.income > 0) {
            // This is the last row, so topY is not advanced after it.
            this.addChild(new PlainLabel(this, SaveManager.padLeft("(mines: +" + this.stats.income + " $)", 15), GridPoint.obtain(valueOffset, topY)));
        }
        // Next button
        this.addChild(new BackToTitleButton(this, SnormsGame.getText("menu_next"), DialogWindow.getIcon("icon_arrow_1e"), GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2, this.getSize().height - ButtonThree.button3Height - 10)));

        this.select(1);
    }

    private void centerPanel() {
        // Centres the window in the scene bounds. For example, bounds 800 wide and a size 600 wide
        // give an x offset of 100.
        this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
    }

    @Override
    public final void invalidateCache() {
        // Recentres after the parent has invalidated its cache, so a change in size or scene
        // bounds moves the window.
        super.invalidateCache();
        centerPanel();
    }

    /**
     * Advances the bar animations one after another and paints the screen.
     */
    @Override
    public final void paint(final Renderer canvas) {

        this.frameCount++;

        // Each frame either counts down the pause or calls buildRect on the first unfinished bar
        // until it returns true. That bar then starts a 30-frame pause and marks the next bar as
        // unfinished. The result is a timeline of 10 idle frames, the kill bar, 30 frames, the box
        // bar, 30 frames, then the secret bar.
        if (this.delayFrames <= 0) {
            if (!this.killDone) {
                this.killDone = killBar.buildRect();
                if (this.killDone) {
                    this.delayFrames = 30;
                    this.boxesDone = false;
                }
            }
            else if (!this.boxesDone) {
                this.boxesDone = boxBar.buildRect();
                if (this.boxesDone) {
                    this.delayFrames = 30;
                    this.secretsDone = false;
                }
            }
            else if (!this.secretsDone) {
                this.secretsDone = secretBar.buildRect();
                // The last bar enables no further bar. The remaining pause runs out and paint then
                // only draws.
                if (this.secretsDone) {
                    this.delayFrames = 30;
                }
            }
        }
        else {
            this.delayFrames--;
        }

        // Drawing comes after the bar update, so each frame shows the bars' newest state.
        super.paint(canvas);
    }
}
