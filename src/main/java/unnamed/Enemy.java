/*
 * Provides the shared behaviour for level-scaled enemies. The constructor reads per-type data
 * (animations, immunity chances, particle colours, weight), then calls loadStats, which derives
 * health, ranges, speed and stun tuning from getStat. getStat combines five stat tables with a
 * level that rebuildPath computes and getLevelValue caches in levelCache. Each tick, step handles
 * the mode for a locked save slot, stun expiry, hops in liquid and decay, while takeDamage filters
 * hits by team and by immunity chances before passing them on. The static create maps type keys to
 * subclasses, and spawnSetup performs the reset that both setupBoss and levelUpEnemy run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base class for the various types of enemy in the game.
 */
public abstract class Enemy extends WanderingMob
{
    /**
     * Death counts per team, shared by every enemy. In locked mode onDeath adds an entry at 0 for
     * a team not yet present and then adds -1 to it, so each death lowers the count by one. The
     * key is null for an enemy with no team, which HashMap accepts.
     */
    public static HashMap teamKills = new HashMap();
    /**
     * Set to "A" or "B" from the Specials property by loadStats, or through setTeam. While null,
     * takeDamage skips its same-team check and getTarget skips its team filter.
     */
    private String team = null;
    protected long cooldownTicks = 5;
    protected float fadeAmount = 0.0f;
    
    /**
     * Immunity chances against hits from the player; the constructor builds them from the stats'
     * playerImmunities.
     */
    private List playerChances = new ArrayList();
    /**
     * Immunity chances against all other shooters; findChance searches only this list.
     */
    private List monsterChances = new ArrayList();
    
    /**
     * Filled lazily by getStats. playSound reads the field directly, so it depends on getStats
     * having been called at least once before.
     */
    private ActorLoader statsCache = null;
    /** 0 = dumb, 7 = max smart. */
    protected int intelligence = 0;
    protected boolean persistent = true;
    /**
     * -1 means not yet computed: getLevelValue then fills it from rebuildPath. setLevel replaces
     * it and levelUpEnemy adds 40 to it.
     */
    private int levelCache = -1;
    
    /**
     * The five tables are loaded together by loadStatCache, keyed by the type name plus the
     * suffixes _INCREASE, _ADD, _MIN and _MAX. Base has no suffix.
     */
    private StatTable statBase = null;
    private StatTable statIncrease = null;
    private StatTable statAdd = null;
    private StatTable statMin = null;
    private StatTable statMax = null;
    
    /**
     * Set by startDecay. While it is true, step removes a six-hundredth of max health every tick.
     */
    private boolean decaying = false;
    
    /**
     * The largest drop canPass allows, measured against the tile under the enemy. 0 switches the
     * check off, and NoJump sets -1, which refuses any drop at all.
     */
    private int jumpLimit = 2;
    // percent chance per attempt to jump
    protected int fireChance = 30;
    
    /**
     * Percent chance, in enhanced mode only, that canPass allows a step from a blocking tile onto
     * a non-blocking one.
     */
    private int teleportChance = 25;
    protected boolean enabled2 = true;
    /**
     * Set by setupBoss. updateStatus then drains a sixth of max health per call, onDeath skips
     * kill credit and drops, and place tints the enemy red.
     */
    private boolean dying = false;
    /**
     * Set to 10 by tryAttack after a hop. step counts it down and blocks random moves in liquid
     * until it reaches 0.
     */
    private int attackDelay = 0;
    /**
     * Passed with dropChance to AmmoPickup.create when the roll in onDeath lands between 2 and 70.
     */
    protected String dropItem = null;
    protected int dropChance = 20;
    
    /**
     * Set by becomeSummoned. While true, setTarget ignores new targets, and step kills the enemy
     * once 300 ticks have passed since lastHitTime2.
     */
    public boolean stunned2 = false;
    private float lastHitTime2 = 0f;
    
    /**
     * Set by enrage. While alive, place draws a pulsing tint measured from enrageTime.
     */
    public boolean enraged = false;
    private float enrageTime = 0f;
    
    private String displayName = "";
    
    /**
     * The label shown for the running damage total; applyDamage reuses it while it lasts.
     * damageTextInt plays the same role for heal.
     */
    private DamageLabel damageTextFloat = null;
    private DamageLabel damageTextInt = null;
    
    /**
     * Cache for getDescription. It is reset to null wherever the name or level may have changed.
     */
    private String title = null;
    
    /** Tick of the first frame drawn while dead, from which the corpse fades; 0 until then. */
    protected float deathTime = 0;
    /** Name and level are drawn over the enemy while the player has it in focus. */
    private boolean showNameplate = false;
    /**
     * Tuning kept from the stats and by the boss, summon and rage setups; nothing else in the game
     * reads it.
     */
    protected boolean translucent = true;
    /**
     * loadStats sets these from STAT_FLEE and health. For example, fleePercent 50 and health 40
     * give fleeThreshold 20 and panicThreshold 60.
     */
    protected int fleePercent = 50;
    protected float fleeThreshold = 0;
    protected float panicThreshold = 0;
    protected int retreatChance = 50;
    protected int idleTime = 0;
    protected int loseRange = 0;
    protected int closeRange = 0;
    protected int spacing = 0;
    protected float wanderRadius = 0;
    protected boolean indestructable = false;
    protected boolean blocking = true;
    protected boolean pushable = true;
    protected int fadeTimer = 0;
    protected int faction = 0;
    public boolean explosive = false;
    
    @Override
    public final String getDescription()
    {
        // Builds the text once, on first use, as the display name plus "Level n" on a second line.
        if(title==null)
            title = displayName + "\nLevel " + getLevelValue();
        
        return title;
    }
    
    @Override
    public void place(Renderer g, int x, int y)
    {
        if(!isDead() && enraged)
        {
            // Ramps v from 0 to 99 over each 90 ticks. For example, 45 ticks after enraging, v is
            // 50 and the colour is (255,150,150).
            int v = (int)((ticks-enrageTime)/90f*100f % 100f);
            g.setColorBlended(PooledColor.obtainRgbaInt(255, 100+v, 100+v, 255), true);
        }
        else if(dying || stunned2)
            g.setColorBlended(PooledColor.obtainRgbaInt(170, 100, 100, 255), true);
        
        float fade = -1;
        
        // Corpses fade only when the group holds more than 300 items or the save slot is locked.
        // Otherwise fade stays -1 and the corpse is drawn at full scale.
        if(isDead() && (GameApp.instance.group.getItems().size() > 300 || SnormsGame.instance2.options.saveSlotData.locked))
        {
            if(deathTime==0) deathTime = ticks;
            // The fade starts 1800 ticks after the first dead frame, and 1800 is also the 30*60 in
            // the next line. At 1875 ticks fade is (150-75)/150 = 0.5. Past 1950 ticks it would go
            // negative, so it is clamped to 0, and in locked mode the enemy is killed.
            if(ticks-deathTime > 1800)
            {
                fade = (150-(ticks-deathTime-30*60))/150.f;
                if(fade < 0)
                {
                    fade = 0;
                    if(SnormsGame.instance2.options.saveSlotData.locked)
                        kill();
                }
            }
        }
        
        // Only a fade of exactly 0 hides the enemy, nameplate included. Both -1 and 1 draw it
        // unscaled.
        if(fade != 0)
        {
            if(fade > 0 && fade < 1)
            {
                g.setScale(fade);
            }
            
            if(showNameplate==true)
            {
                FontRenderer.instance.style.shadow = false;
                FontRenderer.instance.style.color = Colors.baseColor;
                // The label is anchored at half the sprite width and at its full height, 16 pixels
                // per size unit. The level line sits below it by FontRenderer's begin() value plus
                // 2.
                int labelX = x + getSize().posX*16/2;
                int labelY = y + getSize().posY*16;
                FontRenderer.instance.drawText(displayName, labelX, labelY, g);
                FontRenderer.instance.drawText("Level " + getLevelValue(), labelX, labelY+FontRenderer.instance.begin()+2, g);
            }
            super.place(g, x, y);
        }
        
        // Runs whether or not anything was drawn, so a tint set above is flushed even for a hidden
        // corpse.
        g.flush();
    }
    
    @Override
    public final float getScale()
    {
        // In locked mode the scale is fixed at 1, whatever the base class would return.
        if(SnormsGame.instance2.options.saveSlotData.locked) return 1f;
        return super.getScale();
    }
    
    @Override
    public void onDeath()
    {
        super.onDeath();
        
        playSound("die");
        Creature2 item = null;
        
        // Enemies marked dying by setupBoss skip kill credit, the locked-mode team count and
        // drops, but can still be recorded as killed below.
        if(!dying)
        {
            if(Player.current != null && killer != null)
                Player.current.creditKill(killer);
            
            // In locked mode the death counts against the team and the enemy is removed at once.
            // Returning here skips drops and the killed-enemies record.
            if(SnormsGame.instance2.options.saveSlotData.locked)
            {
                if(!teamKills.containsKey(team))
                    teamKills.put(team, 0);
                teamKills.put(team, ((Integer)teamKills.get(team))+-1);
                
                kill();
                return;
            }
            
            int roll;
            // Rolls 0 to 129: 0 gives a life pickup, 1 gives armour, 2 to 70 try the ammo drop,
            // and 71 to 129 give nothing.
            roll = LcgRandom.shared.nextInt(130);
            
            if(roll == 0)
                item = new SmallLifePickup(""+LcgRandom.randomDouble(), "items", "small_life");
            else if(roll == 1)
                item = new ArmorPickup(""+LcgRandom.randomDouble(), "items", "small_armor");
            else if(roll <= 70)
            {
                if(dropItem!=null)
                {
                    item = AmmoPickup.create(dropItem, dropChance);
                }
            }
            
            if(item != null)
            {
                item.setPosition(ShortVector3.obtainFrom(getCenterFlat()));
            }
        }
        
        // Adds each persistent enemy to the current player's killed list at most once, thanks to
        // the contains check.
        if(persistent)
        {
            if(Player.current != null && Player.current.getKilledEnemies().contains(this)==false)
                Player.current.getKilledEnemies().add(this);
        }
    }
    
    protected int rebuildPath()
    {
        // The perk check is stored once on the shared UpgradeState. While the AllLevel1 perk is
        // on, every enemy is level 1 and the map and property offsets below are ignored.
        UpgradeState flags = SnormsGame.instance2.getAssetCache();
        if(flags.visibleOverride == null)
            flags.visibleOverride = SnormsGame.instance2.options.currentSlot.isToggled(Perk.AllLevel1);
        if(flags.visibleOverride)
            return 1;
        
        PropertyValue levelProperty = VoxelMap.instance.getProperty("Level");
        PropertyValue ownLevel = getProperty("Level");
        int levelOffset = 0;
        Difficulty normal = Difficulty.Normal;
        Difficulty difficulty = SnormsGame.instance2.options.currentSlot.difficulty;
        
        int level = SnormsGame.instance2.options.saveSlotData.recommendedLevel;
        
        // On Normal, save order 2, 3 and 4 add 3, 6 and 9 levels, and any order from 5 up adds 10.
        // For example, recommended level 12 at order 3 gives 18.
        if(difficulty==normal)
        {
            if(SnormsGame.instance2.options.saveSlotData.order >= 2)
            {
                int mul = 10;
                if(SnormsGame.instance2.options.saveSlotData.order == 2)
                    mul = 3;
                if(SnormsGame.instance2.options.saveSlotData.order == 3)
                    mul = 6;
                if(SnormsGame.instance2.options.saveSlotData.order == 4)
                    mul = 9;
                level += mul;
            }
        }
        
        // Easy lowers the level by 5 but not below 0, and Hard adds a flat 10.
        if(difficulty==Difficulty.Easy)
        {
            level -= 5;
            if(level<0) level = 0;
        }
        
        if(difficulty==Difficulty.Hard)
        {
            level += 10;
        }
        
        // Nightmare adds 20, plus 10 past order 13, and then at least matches the slot level plus
        // 20. For example, recommended 10, order 14 and slot level 25 give max(40, 45) = 45.
        if(difficulty==Difficulty.Nightmare)
        {
            level += 20;
            
            if(SnormsGame.instance2.options.saveSlotData.order > 13)
            {
                level += 10;
            }
            
            level = Math.max(level, SnormsGame.instance2.options.currentSlot.level+20);
        }
        
        // The map's Level property, the enemy's own Level property and the map's AddLevel property
        // are each added on top of the difficulty result.
        if(levelProperty != null)
        {
            level += levelProperty.asInt();
        }
        
        if(ownLevel != null)
        {
            levelOffset = ownLevel.asInt();
        }
        
        int extraLevels = 0;
        
        PropertyValue addLevel = VoxelMap.instance.getProperty("AddLevel");
        
        if(addLevel != null)
        {
            extraLevels = addLevel.asInt();
        }
        
        return level+levelOffset+extraLevels;
    }
    
    private void playSound(String name)
    {
        ActorLoader stats = statsCache;
        // Looks the sound up by name in the type's sounds map. Text of length 0 means no sound is
        // played.
        String s = (stats.sounds.containsKey(name) ? ((XmlElement)stats.sounds.get(name)).getText("") : new XmlAttribute(name, "", "")).toString();
        if(s.length()>0)
            GameApp.instance.getSoundPlayer().playSound("wav", s, getTilePosition());
    }
    
    @Override
    protected final void onHurt()
    {
        super.onHurt();
        // hitCooldown rate-limits the hit sound only; the base class still handles every hurt.
        if(hitCooldown==0)
        {
            playSound("hit");
            hitCooldown = painCooldown; // limit rate
        }
    }
    
    @Override
    protected final void onActivate()
    {
        // Activation runs the base class's hurt handling before the wake sound.
        super.onHurt();
        playSound("wake");
    }
    
    @Override
    protected void onRemove()
    {
        super.onRemove();
    }
    
    public final int getStat(String name, int def)
    {
        loadStatCache();
        
        // A stat whose base entry is empty returns def, without reading the scaling tables.
        if(statBase.get(name, "").toString().length() <= 0)
            return def;
        
        float base = statBase.get(name, "0").toFloat();
        // multiplicative increase per level
        float increase = statIncrease.get(name, "0").toFloat();
        // flat amount added per level
        float add = statAdd.get(name, "0").toFloat();
        
        // When no max entry exists, the default is Float.MAX_VALUE, so such a stat has no upper
        // clamp.
        float max = statMax.get(name, ""+Float.MAX_VALUE).toFloat();
        float min = statMin.get(name, ""+Float.MIN_VALUE).toFloat();
        
        // The formula is base*(1+increase)^level + add*level. For example, base 10, increase 0.1,
        // add 2 and level 3 give 13.31 + 6 = 19.31, which the cast to int truncates to 19.
        float stat = (float)(base*Math.pow(increase+1, getLevelValue()) + add * (float)getLevelValue());
        if(stat > max) stat = max;
        if(stat < min) stat = min;
        
        return (int) stat;
    }
    
    /**
     * Maps the intelligence level (0 to 7) to the chance, out of 10000, of planning a full route
     * while following the target.
     */
    private void applyIntelligence()
    {
        // Values outside 0..7 leave aggroLevel and retryLimit unchanged from whatever they held
        // before.
        if(intelligence==0)
        {
            aggroLevel = 0;
            retryLimit = 0;
        }
        else if(intelligence>0&&intelligence<=7)
        {
            // Each intelligence point adds 1500 to the chance; e.g. intelligence 7 gives 10500, a
            // planned route every time.
            aggroLevel = 1500*intelligence;
            // The retry limit is kept equal to the route chance.
            retryLimit = aggroLevel;
        }
    }
    
    /**
     * Maps a type key to its subclass. The keys are all distinct, so at most one branch matches,
     * and an unknown key returns null. A null property map is replaced by an empty one before it
     * reaches the constructor.
     */
    public static Enemy create(String typeName, String nameSuffix, Map properties)
    {
        Enemy e = null;
        if(properties==null)
            properties = new HashMap();
        
        if(typeName.equals("ENMY_BROWNIE"))
        {
            e=new BrownieEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SMALL"))
        {
            e=new SmallEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_BLUECAN"))
        {
            e=new BlueCanEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_FATMAN"))
        {
            e=new FatmanEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SMALLSENTRY"))
        {
            e=new SmallSentry(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_LASERTURRET"))
        {
            e=new LaserTurret(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_UZITURRET"))
        {
            e=new UziTurret(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_MISSILETURRET"))
        {
            e=new MissileTurret(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_RAILGUNTURRET"))
        {
            e=new RailgunTurret(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SCRAILGUN"))
        {
            e=new ScRailgunEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SCUZI"))
        {
            e=new ScuziEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SCSHOTGUN"))
        {
            e=new ScShotgunEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_FATMAN2"))
        {
            e=new SecondFatmanEnemy(nameSuffix, properties);
        }
        
        if(typeName.equals("ENMY_SPIRIT"))
        {
            e=new SpiritEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_SMALL2"))
        {
            e=new SmallEnemyTwo(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_FIRELEMENTAL"))
        {
            e=new FireElementalEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_REDCAN"))
        {
            e=new RedCanEnemy(nameSuffix, properties);
        }
        if(typeName.equals("ENMY_GROWNIE"))
        {
            e=new GrownieEnemy(nameSuffix, properties);
        }
        
        if(typeName.equals("ENMY_MOBSPAWNER"))
        {
            e=new MobSpawner(nameSuffix, properties);
        }
        
        if(typeName.equals("ENMY_DARKELEMENTAL"))
        {
            e=new DarkElemental(nameSuffix, properties);
        }
        
        if(typeName.equals("ENMY_VILE"))
        {
            e=new VileEnemy(nameSuffix, properties);
        }
        
        if(typeName.equals("ENMY_ELMAT"))
        {
            e=new MaterialElementalEnemy(nameSuffix, properties);
        }
        
        return e;
    }
    
    public Enemy(String name, Map properties)
    {
        super(name);
        
        // Outside enhanced mode, translucency is switched off before anything else is set up.
        if(GameApp.instance.isEnhanced()==false)
        {
            translucent = false;
        }
        
        loadAnimations();
        // Properties must be set before the Difficulty check below, which reads them.
        setProperties(properties);
        
        Difficulty normal = Difficulty.Normal;
        Difficulty v = SnormsGame.instance2.options.currentSlot.difficulty;
        
        // enemies flagged for another difficulty are removed right away
        if(v!=Difficulty.Hard && v!=Difficulty.Nightmare)
        {
            // Easy and Normal remove enemies whose Difficulty is positive, while Hard and
            // Nightmare remove those whose Difficulty is negative. A missing or zero Difficulty
            // keeps the enemy on every setting. A removed enemy returns before it is registered or
            // given stats.
            if(getProperty("Difficulty")!=null && getProperty("Difficulty").asInt()>0)
            {
                dispose();
                kill();
                return;
            }
        }
        else if(getProperty("Difficulty")!=null && getProperty("Difficulty").asInt()<0)
        {
            dispose();
            kill();
            return;
        }
        
        // Registration happens only for enemies that survived the difficulty filter.
        SnormsGame.instance2.listeners.add(this);
        
        // Fills the inherited weapons list from slots 1 to 3 of the base stat table.
        addWeapons(weapons);
        
        monsterChances.clear();
        for(Object entry : this.getStats().monsterImmunities.entrySet())
        {
            Map.Entry e = (Map.Entry)entry;
            // Chance keys must be DamageType names; valueOf throws on any other key.
            monsterChances.add(new IndexedRef(DamageType.valueOf((String)e.getKey()), ((XmlElement)e.getValue()).getText("0").toInt()));
        }
        
        playerChances.clear();
        for(Object entry : this.getStats().playerImmunities.entrySet())
        {
            Map.Entry e = (Map.Entry)entry;
            // Player immunities are built the same way; they apply when the shooter is the player.
            playerChances.add(new IndexedRef(DamageType.valueOf((String)e.getKey()), ((XmlElement)e.getValue()).getText("0").toInt()));
        }
        
        boolean z = false;
        
        // NoJump "true" sets jumpLimit to -1, so canPass refuses any drop. It also sets fireChance
        // to 0, so tryAttack no longer hops.
        if(getProperty("NoJump") != null)
            z = getProperty("NoJump").toString().equals("true");
        
        if(z)
        {
            jumpLimit = -1;
            fireChance = 0;
        }
        
        {
            List b = getStats().particles;
            int j = b.size();
            for(int i=0;i<j;i++)
            {
                XmlElement option = (XmlElement)b.get(i);
                // Each particle entry is "r/g/b", such as "255/128/0". Entries that do not split
                // into three parts are skipped, and a part that is not a number makes parseInt
                // throw.
                String[] split = option.getText("0/0/0").toString().split("/");
                if(split.length==3)
                {
                    int r = Integer.parseInt(split[0]);
                    int g = Integer.parseInt(split[1]);
                    int bl = Integer.parseInt(split[2]);
                    PooledColor c = PooledColor.obtainRgbInt(r, g, bl);
                    particles.add(c);
                }
            }
        }
        particleCount = getStats().particleCount;
        
        weight = getStats().getValue("weight", "1").toInt();
        
        // Runs last, because getStat and getLevelValue read the properties and stat tables set up
        // above. levelUpEnemy calls loadStats again, which re-rolls health and overwrites the
        // tuning fields.
        loadStats();
    }
    
    public final void resetIntelligence()
    {
        // Intelligence 0 sets both aggroLevel and retryLimit to 0.
        intelligence = 0;
        applyIntelligence();
    }
    
    public final void loadStats()
    {
        // If Specials names both teams, B wins because it is checked second.
        if(getProperty("Specials") != null && getProperty("Specials").toString().contains("team_"))
        {
            if(getProperty("Specials").toString().contains("team_A"))
                team = "A";
            if(getProperty("Specials").toString().contains("team_B"))
                team = "B";
        }
        
        intelligence = getStat("STAT_INTELLIGENCE", 0);
        applyIntelligence();
        
        // The default is 0.0125 aggro per tick. On maps whose Specials contain lowInfight it
        // becomes 1.25, so aggro is forgotten far sooner.
        aggroFalloff = getStats().getValue("forgetHitPointPerTick", "0.0125").toFloat();
        
        if(VoxelMap.instance.getProperty("Specials") != null && VoxelMap.instance.getProperty("Specials").toString().contains("lowInfight"))
        {
            aggroFalloff *= 100;
        }
        
        holdRange = getStats().getValue("noShootRadius", "0").toInt();
        
        displayName = getStats().getValue("name", "").toString();
        
        // No shooting for a while after a hit, a knockback or starting to fire.
        hurtStun = getStats().getValue("noShootImpactTime", "60").toInt();
        hurtStunChance = getStats().getValue("noShootImpactChance", "25").toInt();
        retaliateStun = getStats().getValue("noShootKnockbackTime", "240").toInt();
        
        retaliateChance = getStats().getValue("noShootKnockbackChance", "50").toInt();
        shootStun = getStats().getValue("noShootFireTime", "60").toInt();
        shootStunChance = getStats().getValue("noShootFireChance", "10").toInt();
        
        float life = getStat("STAT_LIFE", 10);
        // Health is rolled around STAT_LIFE with a spread of a tenth of it, and maxHealth takes
        // the rolled value rather than the stat.
        health = new RandomFloat(life, life / 10f).nextValue(false);
        this.maxHealth = this.health;
        
        lastHealth = health;
        
        knockChance = getStat("STAT_KNOCKCHANCE", 50);
        // Percent stats are turned into fractions here, so STAT_KNOCKRES 25 becomes 0.25.
        // resistance below is converted the same way.
        knockResistance = getStat("STAT_KNOCKRES", 1)/100f;
        getStat("STAT_EXP", 1);
        
        fleePercent = getStat("STAT_FLEE", 50);
        fleeThreshold = (100.f - fleePercent)*health/100.f;
        panicThreshold = (100.f - fleePercent)*health/100.f*3f;

        resistance = getStat("STAT_RES", 50) / 100f;
        investigateChance = getStat("STAT_RANDOMMOVE", 50);
        
        // With detection 10, the chase range is 10, loseRange is 15 and radius is 20, because the
        // shift doubles the value.
        detectRange = getStat("STAT_DETECTION", 10);
        chaseRange = detectRange;
        loseRange = (int) (detectRange*1.5f);
        closeRange = 0;
        spacing = 20;
        wanderRadius = 30f;
        radius = detectRange<<1;
        
        // Speed is the stat divided by 30, so 60 gives 2 per tick. A zero or missing stat leaves
        // the enemy stationary.
        if(getStat("STAT_SPEED", 0) > 0)
            speed = getStat("STAT_SPEED", 1)/30f;
        else
            speed = 0;
        
        retreatChance = fleePercent;
        
        // Only when the Activated property exists does it decide canFlee; otherwise canFlee keeps
        // its inherited value.
        PropertyValue k = getProperty("Activated");
        if(k != null)
        {
            canFlee = k.asBoolean();
        }
    }
    
    public void addWeapons(ArrayList l)
    {
        loadStatCache();
        
        // Reads STAT_W1_NAME to STAT_W3_NAME from the unscaled base table. An empty or unknown
        // name adds nothing for that slot, and each weapon gets its slot number as text.
        for(int i=1;i<=3;i++)
        {
            String type = statBase.get("STAT_W"+i+"_NAME", "").toString();
            
            ConfigurableWeapon weapon = null;
            
            if(type.equals("EWEA_GUN")) weapon = new ConfigurableWeapon(this, Bullet.class, ""+i);
            if(type.equals("EWEA_FIREBALL")) weapon = new ConfigurableWeapon(this, Fireball.class, ""+i);
            if(type.equals("EWEA_SPLITFIREBALL")) weapon = new ConfigurableWeapon(this, FireballBarrage.class, ""+i);
            if(type.equals("EWEA_FIREBALL_HOMING")) weapon = new ConfigurableWeapon(this, BigFireball2.class, ""+i);
            if(type.equals("EWEA_LASER")) weapon = new ConfigurableWeapon(this, RedWave.class, ""+i);
            if(type.equals("EWEA_CONSLASER")) weapon = new ConfigurableWeapon(this, RedWave.class, ""+i);
            if(type.equals("EWEA_RAILGUN")) weapon = new SoundEffectWeapon(this, Railgun2.class, ""+i);
            if(type.equals("EWEA_UZI")) weapon = new AngledLauncher(this, Bullet.class, ""+i);
            if(type.equals("EWEA_SHOTGUN")) weapon = new ScatterLauncher(this, Bullet.class, ""+i);
            if(type.equals("EWEA_MISSILE")) weapon = new ConfigurableWeapon(this, SimpleRocket.class, ""+i);
            if(type.equals("EWEA_FRAGMISSILE")) weapon = new ConfigurableWeapon(this, GuidedRocket.class, ""+i);
            if(type.equals("EWEA_CORPSE")) weapon = new WakeEffectWeapon(this, SmallFireballProjectile.class, ""+i);
            
            if(type.equals("EWEA_MULTIFIREBALL")) weapon = new SpreadLauncher(this, Fireball.class, ""+i);
            if(type.equals("EWEA_MULTISPLITFIREBALL")) weapon = new SpreadLauncher(this, FireballBarrage.class, ""+i);
            if(type.equals("EWEA_MULTIFIREBALL_HOMING")) weapon = new SpreadLauncher(this, BigFireball2.class, ""+i);
            
            if(type.equals("EWEA_MOBSPAWNER")) weapon = new SummonerWeapon(this, MobSpawnerEgg.class, ""+i);
            
            if(weapon != null)
            {
                l.add(weapon);
            }
        }
    }
    
    private Sprite2 loadAnimation(String animationName)
    {
        ActorLoader stats = getStats();
        // An animation entry has the form "model/animation". An entry that is empty or does not
        // split into exactly two parts gives null.
        String modelAnim = (stats.animations.containsKey(animationName) ? ((XmlElement)stats.animations.get(animationName)).getText("") : new XmlAttribute(animationName, "", "")).toString();
        
        if(modelAnim.length() > 0)
        {
            String[] splitModelAnim = modelAnim.split("/");
            if(splitModelAnim.length==2)
            {
                return new Sprite2(new ModelHolder(splitModelAnim[0], splitModelAnim[1]));
            }
        }
        
        return null;
    }
    
    @Override
    public void loadAnimations()
    {
        idleSprite = loadAnimation("standing");
        dieSprite = loadAnimation("die");
        walkSprite = loadAnimation("walk");
        Sprite2 shoot1 = loadAnimation("shoot1");
        // Only shoot animations that exist are added. If shoot1 is missing, shoot2 lands at index
        // 0, so list indexes need not match slot numbers.
        shootSprites = new ArrayList<Sprite2>();
        
        if(shoot1 != null)
            shootSprites.add(shoot1);
        
        Sprite2 shoot2 = loadAnimation("shoot2");
        
        if(shoot2 != null)
            shootSprites.add(shoot2);
        
        Sprite2 shoot3 = loadAnimation("shoot3");
        
        if(shoot3 != null)
            shootSprites.add(shoot3);
    }
    
    private ActorLoader getStats()
    {
        // Loaded once per instance from the texture map, keyed by the subclass's type name.
        if(statsCache == null)
            statsCache = (ActorLoader) SnormsGame.instance2.getTextures().get(getTypeName());
        return statsCache;
    }
    
    private int getLevelValue()
    {
        if(levelCache == -1)
            levelCache = rebuildPath();
        return levelCache;
    }
    
    public abstract String getTypeName();
    
    private void loadStatCache()
    {
        // All five tables are loaded together, but only a null statBase triggers the loading.
        if(statBase == null)
        {
            String typeNameCache = getTypeName();
            statBase = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(typeNameCache);
            statIncrease = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(typeNameCache + "_INCREASE");
            statAdd = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(typeNameCache + "_ADD");
            statMin = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(typeNameCache + "_MIN");
            statMax = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(typeNameCache + "_MAX");
        }
    }
    
    /**
     * This is the default stats block. Note that some stats are modified by the level number.
     * Please use the other stat functions to call these values.
     * @return
     */
    public final StatTable getStatBlock()
    {
        // Returns the raw base table, without level scaling or min/max clamping.
        loadStatCache();
        return statBase;
    }
    
    /**
     * If this monster has a chance tied to effectType, a reference to that chance is returned.
     * @param effectType 
     * @return
     */
    public final IndexedRef findChance(DamageType effectType)
    {
        // Returns the first entry for effectType, or null when there is none. The search uses
        // monsterChances only.
        int size = monsterChances.size();
        for(int i=0;i<size;i++)
        {
            IndexedRef mc = (IndexedRef)monsterChances.get(i);
            if(mc.effect==effectType)
                return mc;
        }
        return null;
    }
    
    // last player weapon that hit this enemy
    private WeaponBase killer = null;

    @Override
    public void takeDamage(Projectile u, float f)
    {
        if(team!=null)
        {
            // don't damage enemies of my own team
            if(u.getTarget() instanceof Enemy && ((Enemy)u.getTarget()).team!=null && this.team.equals(((Enemy)u.getTarget()).team))
                return;
        }
        
        // Only ShieldUnit hits are checked against immunities; all other projectiles pass straight
        // to the base class.
        if(u instanceof ShieldUnit)
        {
            ShieldUnit p = (ShieldUnit)u;
            
            Creature shootingForce = p.getTarget();
            
            List chances = monsterChances;
            // Player hits use playerChances and remember the weapon, which onDeath credits as the
            // killer.
            if(shootingForce instanceof Player)
            {
                chances = playerChances;
                
                if(u.getWeapon() instanceof WeaponBase)
                    killer = (WeaponBase) u.getWeapon();
            }
            
            List effectTypesSet = p.getEntities();
            
            boolean catchPercentage = false;
            // Damage goes through if at least one of the projectile's damage types fails its
            // immunity roll, or if either list is empty. For example, for types Fire and Ice with
            // only Fire at 100, Ice has no match, so the hit lands. The hit is dropped only when
            // every type is resisted.
            if(!chances.isEmpty() && !effectTypesSet.isEmpty())
            {
                int size = effectTypesSet.size();
                for(int p2=0;p2<size;p2++)
                {
                    DamageType effectType = (DamageType)effectTypesSet.get(p2);
                    boolean matchChance = false;
                    int size2 = chances.size();
                    for(int pc=0;pc<size2;pc++)
                    {
                        IndexedRef mc = (IndexedRef)chances.get(pc);
                        if(mc.effect==effectType)
                        {
                            // The roll is 0 to 99, so a chance of 25 resists about a quarter of
                            // hits. A chance of 100 or more resists every hit.
                            if(LcgRandom.shared.nextInt(100) < mc.chance)
                            {
                                matchChance = true;
                            }
                        }
                    }
                    
                    // In locked mode no type counts as resisted, so immunities have no effect.
                    if(SnormsGame.instance2.options.saveSlotData.locked) matchChance = false;
                    
                    if(matchChance==false)
                        catchPercentage = true;
                }
            }
            else
                catchPercentage = true;
            
            if(catchPercentage)
                super.takeDamage(u, f);
        }
        else
            super.takeDamage(u, f);
    }
    @Override
    public final boolean isBlockedBetween(ShortVector3 p1, ShortVector3 p2)
    {
        // Line of sight is not blocked for enemies at all.
        return false;
    }
    
    private boolean spawnSetup()
    {
        if(!enabled2)
            return false;
        
        // The enemy is made invulnerable and non-blocking, then brought back to a dormant,
        // full-health state with no target, path, behaviour or forces.
        setInvulnerable(true);
        indestructable = true;
        blocking = false;
        pushable = false;
        blockMode = BlockMode.BlockEveryone;

        state = MobBehavior.Dormant;
        health =  maxHealth;
        defaultTarget = null;
        path.clear();
        lastBehavior = null;
        currentBehavior = idleSprite;
        clearForces();
        fadeTimer=50;
        loadAnimations();
        
        SpriteSpawner spawner;
        (spawner = new SpriteSpawner(SpriteParticle.class, particles)).opacityRange =
                new RandomFloat(60f, 3f);
        spawner.rate = 400;
        spawner.interval = 10;
        // Three bursts of 8 specks, one every interval.
        spawner.sizeRange = new RandomFloat(8, 0);
        spawner.maxAge = 3 * 10;
        spawner.jitter = 25;
        spawner.minSize = spawner.maxSize = 4;
        spawner.setAccel(Vector32.of(1f, 1f, 1f).scale(0.15f));
        spawner.alpha = new RandomFloat(1f, 0.1f);
        spawner.addForce(new Force(Vector32.of(0, 0, 1), 0.2f));
        spawner.setVelocity(getCenterFlat().addZ(-2f));
        spawner.active = true;
        GameApp.instance.listC.add(spawner);
        
        title = null;
        
        return true;
    }

    public final boolean setupBoss()
    {
        // Stops when spawnSetup refuses because enabled2 is off.
        if(!spawnSetup()) return false;

        // Marks the boss as dying, so updateStatus drains it. deathTime is cleared so a later
        // corpse fade starts afresh.
        dying = true;
        deathTime = 0;
        
        // Zeroing all three stun chances means hits, knockbacks and firing never interrupt the
        // boss.
        hurtStunChance = 0;
        retaliateChance = 0;
        shootStunChance = 0;
        
        retreatChance = 120;
        idleTime = 8000;
        investigateChance = 0;
        intelligence = 0;
        applyIntelligence();
        
        fleePercent = 100;
        
        title = null;
        
        return true;
    }
    
    public final boolean levelUpEnemy()
    {
        if(!spawnSetup()) return false;
        
        // Adds 40 levels to the cached level, so 12 becomes 52. loadStats then recomputes health
        // and stats at the new level.
        levelCache += 40;
        loadStats();
        
        title = null;
        
        return true;
    }
    
    @Override
    public final boolean canPass(ShortVector3 p1, ShortVector3 p2)
    {
        if(isDead()) return false;
        
        Tile2 tile;
        // t1 is the tile at the destination and t2 is the tile at the start.
        Tile2 t1 = ChunkCache.instance.findTopChunk(p2);
        Tile2 t2 = ChunkCache.instance.findTopChunk(p1);
        
        // A missing destination is refused only when the start tile exists. When the start tile is
        // missing, every move is allowed.
        if(t1==null && t2!=null)
        {
            return false;
        }
        
        if(t1!=null && t2!=null)
        {
            tile = t1;
            if(tile.findBaseBlock()!=null && tile.findBaseBlock().kind.contains("teleport")) return false;
            
            if(GameApp.instance.isEnhanced())
            {
                // In enhanced mode, stepping out of a blocking tile onto a free one succeeds only
                // teleportChance percent of the time.
                if(teleportChance > 0 && t2.isBlocking() && !tile.isBlocking())
                {
                    if(LcgRandom.shared.nextInt(100) < teleportChance==false)
                        return false;
                }
            }
            
            if("liquid".equals(tile.getBlockType().name))
            return false;
            
            // The height difference is measured from the tile under the enemy. With jumpLimit 2, a
            // destination 2 or more below is refused, while a drop of 1 is allowed.
            int jumpedHeight = tile.getSurfaceY() - (getTilePosition().posZ-1);
            
            if(this.jumpLimit!=0)
            {
                if(jumpedHeight < 0 && jumpedHeight <= -(jumpLimit))
                {
                    return false;
                }
            }
        }
        
        return true;
    }

    @Override
    public void step(float f)
    {
        super.step(f);
        
        if(SnormsGame.instance2.options.saveSlotData.locked)
        {
            // Every 300th tick in locked mode, the target and aggro are cleared, so getTarget
            // picks again.
            if(ticks%300f==0)
            {
                defaultTarget = null;
                aggro = 0.0f;
            }
            
            if(this instanceof TurretBase==false)
            {
                // Team members other than turrets start losing a thirtieth of max health every 120
                // ticks after 30*(120+level) ticks. At level 10 that begins at tick 3900.
                if(ticks>30*(120+this.getLevelValue()))
                {
                    if(ticks%120f==0)
                    {
                        if(team!=null && !this.isDead())
                        {
                            applyDamage(maxHealth / 30f, true);
                        }
                    }
                }
            }
        }
        
        // A summoned enemy is killed 300 ticks after becomeSummoned.
        if(stunned2 && !isDead() && ticks - lastHitTime2 > 300)
        {
            applyDamage(Float.MAX_VALUE, true);
        }
        
        Tile2 tile = ChunkCache.instance.findTopChunk(getTilePosition());
        if(tile!=null)
        {
            if("liquid".equals(tile.getBlockType().name))
            {
                // When idle in liquid with no forces, delay or vertical motion, there is a 1 in 10
                // chance per tick of moving in Direction.fromFlag(false). A hop is then attempted.
                if(state==MobBehavior.None && attackDelay == 0 && forces.size()==0 && velocity.z == 0)
                {
                        if(LcgRandom.shared.nextInt(10) == 0)
                        {
                            sendMove(Direction.fromFlag(false));
                    }
                }
            
                tryAttack();
            }
        }
        
        if(!isDead() && this.decaying)
        {
            // A six-hundredth of max health per tick empties full health in 600 ticks, unless the
            // enemy is healed.
            applyDamage(this.getMaxHealth() / (10f*60f), false);
        }
        
        if(!isDead() && this.attackDelay > 0)
        {
            this.attackDelay--;
            
            // When a hop's delay lands on a stepInterval tick with no forces, the delay ends early
            // and a push along the movement vector is added.
            if(ticks%stepInterval==0 && forces.size()==0)
            {
                this.attackDelay = 0;
                this.forces.add(new Force(getMoveSource().getVector().copy(), 0.3f));
            }
        }
    }
    
    private void tryAttack()
    {
        if(isDead()) return;
        
        if(!isAwake()) return;
        
        // Hops upward with fireChance percent, but only when not climbing (or when swimming), with
        // no vertical velocity and no active forces.
        if(fireChance > 0 && LcgRandom.shared.nextInt(100) < fireChance)
        {
            Enemy e = this;
            
            if(!e.isClimbing() || e.isSwimming())
            {
                if(e.velocity.z == 0)
                {
                    if(e.forces.size()==0)
                    {
                        if(GameApp.instance.isEnhanced())
                        {
                            // The hop strength grows with weight: in enhanced mode 0.2 +
                            // weight/40, so weight 4 gives 0.3; otherwise 0.1 + weight/200.
                            e.forces.add(new Force(Vector32.of(0, 0, 1), 0.2f+e.weight/40f));
                        }
                        else
                        {
                            e.forces.add(new Force(Vector32.of(0, 0, 1), 0.1f+e.weight/200f));
                        }
                        attackDelay = 10;
                    }
                }
            }
        }
    }
    
    @Override
    public final void onHitFinish()
    {
        super.onHitFinish();
        // A hop is also tried each time a hit finishes, not only in liquid.
        tryAttack();
    }
    
    /**
     * Whether the enemy is in liquid.
     */
    private boolean isSwimming()
    {
        Tile2 tile = ChunkCache.instance.findTopChunk(getTilePosition());
        return tile != null && "liquid".equals(tile.getBlockType().name);
    }

    public final boolean isEnabled2()
    {
        return enabled2;
    }
    
    @Override
    protected void updateStatus()
    {
        super.updateStatus();
    
        if(dying)
        {
            // Keeps hitCooldown at painCooldown so the drain does not play hit sounds. Six calls
            // add up to one full max health of damage.
            hitCooldown = painCooldown; // reset hurt cooldown
            applyDamage(maxHealth/6f, false);
        }
    }

    public final boolean isPersistent()
    {
        return persistent;
    }

    @Override
    public final boolean canAttack(Creature ir)
    {
        // Enemies of the three elemental types cannot be attacked by any enemy.
        if(ir instanceof FireElementalEnemy || ir instanceof DarkElemental || ir instanceof MaterialElementalEnemy)
        {
            return false;
        }

        return super.canAttack(ir);
    }
    
    public final void becomeSummoned(DarkElemental summoner)
    {
        // Sets faction 3 and full aggro, and switches off the chase range by setting it to -1.
        aggro = 1.0f;
        faction = 3;

        chaseRange = -1;
        
        this.intelligence = 7;
        applyIntelligence();

        // Must run before stunned2 is set, since setTarget ignores new targets once it is true.
        setTarget(summoner);
        activate();
        
        retreatChance = 0;
        idleTime = 0;
        investigateChance = 0;
        
        fleePercent = 100;
        
        lastHitTime2 = ticks;
        stunned2 = true;
    }

    @Override
    public final void setTarget(Creature ir)
    {
        if(!stunned2)
            super.setTarget(ir);
    }

    public final void enrage()
    {
        // Only the first call records enrageTime, so the tint pulse keeps its phase on repeated
        // calls.
        if(!enraged)
        {
            enraged = true;
            enrageTime = ticks;
            
            retreatChance = 0;
            idleTime = 0;
            investigateChance = 0;
    
            aggro = 1000f;
        }
    }
    
    public final void startDecay()
    {
        decaying = true;
    }
    
    @Override
    public void applyDamage(float amount, boolean player)
    {
        if(!isDead())
        {
            // A label still showing and older than 20 ticks takes the new amount; otherwise a new
            // label is made. Dead enemies get no label, but the damage still reaches the base
            // class.
            if(damageTextFloat!=null && !damageTextFloat.isExpired() && damageTextFloat.getAge() > 20)
            {
                damageTextFloat.setAmount(damageTextFloat.getAmount() + amount);
            }
            else
            {
                damageTextFloat = new DamageLabel(amount, this, true);
            }
        }

        super.applyDamage(amount, player);
    }
    
    @Override
    public final void heal(int amount)
    {
        // Heals merge into their own label by the same 20-tick rule.
        if(damageTextInt!=null && !damageTextInt.isExpired() && damageTextInt.getAge() > 20)
        {
            damageTextInt.setAmount(damageTextInt.getAmount() + amount);
        }
        else
        {
            damageTextInt = new DamageLabel(amount, this, false);
        }
        
        super.heal(amount);
    }
    
    @Override
    public Creature getTarget()
    {
        if(SnormsGame.instance2.options.saveSlotData.locked)
        {
            if(defaultTarget==null || defaultTarget.isDead() || defaultTarget==this)
            {
                // In locked mode a random group member is picked whenever there is no target, or
                // it is dead, or it is this enemy. The member is cast to Creature.
                int v = LcgRandom.shared.nextInt(GameApp.instance.group.getItems().size());
                
                defaultTarget = (Creature) GameApp.instance.group.getItems().get(v);
                
                if(team!=null)
                {
                    WanderingMob candidate = (WanderingMob) GameApp.instance.group.getItems().get(v);
                    
                    // Team members target themselves unless the candidate is an Enemy of another
                    // team. A self-target makes the next call pick again.
                    defaultTarget=this;
                    
                    // only attack members of another team
                    if(candidate instanceof Enemy && (((Enemy)candidate).team!=null && !team.equals(((Enemy)candidate).team)))
                    {
                        defaultTarget=candidate;
                    }
                }
            }
            
            return defaultTarget;
        }
        
        Creature t = super.getTarget();
        
        // When awake and targeting the player, a companion within chaseRange is attacked instead.
        if(isAwake())
            if(Player.current.getCompanion()!=null)
                if(t==Player.current)
                    if(this.isInRangeOf(Player.current.getCompanion(), chaseRange, false, true))
                        t = Player.current.getCompanion();
        
        return t;
    }

    public final String getTeam()
    {
        return team;
    }

    public final void setTeam(String team)
    {
        this.team = team;
    }

    public final void setLevel(int levelCache)
    {
        this.levelCache = levelCache;
    }

    public final void disablePersistence()
    {
        persistent = false;
    }

    public final void setFocused(boolean focused)
    {
        // While true, place draws the name and level above the enemy.
        showNameplate = focused;
    }
}
