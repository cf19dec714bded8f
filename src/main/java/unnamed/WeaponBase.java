/*
 * Weapon whose numbers come from StatTable tables named by the weapon's config and slot. The
 * constructor loads the base, increase, add, min, max, upgrade and per-slot modifier tables. Only
 * then does it compute reload, pellet count, ammo need, homing and a ShotParams snapshot, because
 * calculateStat needs those tables. For each shot, onShotStart restores the saved reload time and
 * plays the fire sound, and initProjectile applies the snapshot with player multipliers. reload
 * repeats shots up to the charge count, and onReloadFinished resets the count.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a weapon whose stats come from named StatTable tables in the text bundle, scaled by
 * slot level, upgrade and modifiers.
 */
public class WeaponBase extends Weapon {

	/**
	 * Slot codename, used to look up the weapon config.
	 */
	final public String weaponId;

	final private String upgradeId;
	final private String baseId;

	final private Player player;
	final public WeaponSlot slot;

	/**
	 * Weapon config from the unit types; it supplies the stat table names, shot attributes, icon
	 * and sound names.
	 */
	final public WeaponSounds sounds;

	// Reload time as computed at construction, restored after each shot
	private int ammo = 0;

	/**
	 * Returns defaultValue when the base table has no entry. Otherwise value = add·level +
	 * base·(1+increase)^level, clamped to max and min, then scaled by (1+upgrade) and by (1+m) for
	 * each modifier in turn, and truncated. Example: base 100, increase 0.1, add 2, level 3 gives
	 * 6 + 133.1 = 139.1; an upgrade of 0.2 makes it 166.92, returned as 166.
	 */
	public final int calculateStat(final String name, final int defaultValue) {
		String s = this.statBase.get(name, "").toString();
		if (s.length() <= 0) {
			return defaultValue;
		}

		float value = this.statBase.get(name, "0").getFloat();
		float multiplier = this.statIncrease.get(name, "0").getFloat();
		float addition = this.statAdd.get(name, "0").getFloat();

		float max = this.statMax.get(name, "" + Float.MAX_VALUE).getFloat();
		// Without a _MIN entry the floor is Float.MIN_VALUE, the smallest positive float, so zero
		// or negative results become that tiny value and truncate to 0.
		float min = this.statMin.get(name, "" + Float.MIN_VALUE).getFloat();

		value = (float) (addition * this.slot.level + value * Math.pow(1f + multiplier, this.slot.level));

		if (value > max) {
			value = max;
		}

		if (value < min) {
			value = min;
		}

		if (this.statUpgrade != null) {
			value += this.statUpgrade.get(name, "0").getFloat() * value;
		}

		for (int i = 0, len = this.modifiers.size(); i < len; i++) {
			final StatTable stat = (StatTable) this.modifiers.get(i);
			value += stat.get(name, "0").getFloat() * value;
		}

		return (int) value;
	}

	private StatTable statBase = null;
	private StatTable statIncrease = null;
	private StatTable statAdd = null;
	private StatTable statMin = null;
	private StatTable statMax = null;
	private StatTable statUpgrade = null;

	/**
	 * One table per upgrade name in the slot, applied in slot order.
	 */
	private final ArrayList<StatTable> modifiers = new ArrayList<StatTable>();

	private Bitmap iconImage = null;

	/**
	 * Loaded once, using the config icon name with .png replaced by _big.png.
	 */
	public final Bitmap getIconImage() {
		if (this.iconImage == null) {
			String resource = this.sounds.getAttribute("icon", "").toString();
			resource = resource.replace(".png", "_big.png");

			final InputStream is = GameApp.instance.storage.openStream("global", "ui", resource);

			this.iconImage = Bitmap.fromLoader(ImageBuffer.create().load(is));
		}
		return this.iconImage;
	}

	/**
	 * Set by the explosive weapons, whose shots go to a point: the guide button lets the player
	 * steer that point away from the player (see GameController).
	 */
	public boolean dualFire = false;

	/**
	 * A homing weapon: its WEAP_HOMING stat gave it a search range for targets near the aim.
	 */
	public final boolean isHoming() {
		return this.searchRange > 0;
	}

	/**
	 * True when a whole shot cycle (fire delay plus reload) is shorter than the 8 frames at which
	 * the gamepad repeats the fire of other weapons.
	 */
	public final boolean isRapidFire() {
		return this.fireDelay + this.reloadTime < 8;
	}

	public WeaponBase(final Player owner, final Class<?> templateType, final BoundedValue speed, final WeaponSlot weaponSlot) {
		super(owner, templateType, speed);
		this.weaponId = weaponSlot.codename;
		this.slot = weaponSlot;
		this.player = owner;

		this.sounds = (WeaponSounds) SnormsGame.instance2.getUnitTypes().get(this.weaponId);

		this.baseId = this.sounds.getAttribute("base", "").toString();
		this.upgradeId = this.sounds.getAttribute("upgrade", "").toString();

		this.statBase = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.baseId);
		this.statIncrease = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.baseId + "_INCREASE");
		this.statAdd = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.baseId + "_ADD");
		this.statMin = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.baseId + "_MIN");
		this.statMax = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.baseId + "_MAX");

		if (this.upgradeId.length() > 0) {
			this.statUpgrade = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(this.upgradeId);
		}

		final List<String> upgrades = weaponSlot.upgrades;

		for (int i = 0, len = upgrades.size(); i < len; i++) {
			final String upgradeName = upgrades.get(i);
			final StatTable stat = (StatTable) SnormsGame.instance2.getTextBundle().stats.get(upgradeName);
			this.modifiers.add(stat);
		}

		// Reload is the stat scaled by 0.9, evened by halving and doubling, and kept at 6 or more;
		// the default 100 gives 90.
		this.reloadTime = this.calculateStat("WEAP_RELOAD", 100);
		this.reloadTime *= 0.9f;
		this.reloadTime = (this.reloadTime / 2) * 2;
		if (this.reloadTime < 6) {
			this.reloadTime = 6;
		}


		final UpgradeState upgrade = SnormsGame.instance2.getAssetCache();
		// The QuickReload perk state is read once into the shared asset cache and reused by later
		// weapons; when set, it forces reload to 6.
		if (upgrade.enabledOverride == null) {
			upgrade.enabledOverride = SnormsGame.instance2.options.currentSlot.isToggled(Perk.QuickReload);
		}
		if (upgrade.enabledOverride) {
			this.reloadTime = 6;
		}

		// Saved so onShotStart can put reloadTime back to this value.
		this.ammo = this.reloadTime;

		this.shotCount = this.calculateStat("WEAP_PELLET", 1);
		// The inherited slot field, not this class's WeaponSlot, receives the ammo cost.
		super.slot = this.calculateStat("WEAP_AMMONEEDED", 0);

		// A positive homing stat gives a search range of 4, which isHoming reports.
		if (this.calculateStat("WEAP_HOMING", 0) > 0) {
			this.searchRange = 4;
		}
		
		// Built last because ShotParams calls calculateStat, which needs every table above.
		this.shot = new ShotParams(this);
	}
	
	private ShotParams shot = null;
	
	@Override
	public void initProjectile(final Projectile projectile) {
		projectile.setRotation(this.shot.speed);
		projectile.setFriction(this.shot.airSlowDown);
		projectile.setWeight(this.shot.weight);
		projectile.setGravityApplied(this.shot.gravity);
		projectile.setLifetime(this.shot.lifetime);
		
		// Damage stat times the player's multiplier, and times 1.8 more in special mode.
		float finalDamage = this.shot.damage * Player.current.getDamageMultiplier();

		if (Player.current.isSpecialMode()) {
			finalDamage *= 1.8f;
		}

		Player player = Player.current;

		player.resetMoveCount();

		int explosionRadius = this.shot.explosion;

		// Explosive shots carry the full damage as explosion damage (±1/5) and a third of it as
		// direct damage: 30 gives explosion 30±6 and direct 10±2.
		if (explosionRadius > 0) {
			projectile.activate();
			projectile.setExplosionDamage(new RandomFloat(finalDamage, finalDamage / 5));
			projectile.setRadius(explosionRadius);
			finalDamage /= 3;
		}

		final float aim = this.shot.homing;

		// Homing above 0.1 turns at 7.5% of the homing value, e.g. 0.5 gives 0.0375.
		if (aim > 0.1f) {
			projectile.setTurnRate(aim * 0.075f);
			Projectile.init();
		}
		// The trail emitter is registered in the world list and attached to the projectile.
		if (this.shot.trail) {
			final Emitter trail = new Emitter(TrailParticle.class, true);
			trail.opacityRange = new RandomFloat(40, 3);
			trail.rate = 100;
			trail.interval = 5;
			trail.setAccel(Vector32.of(0.025f, 0.025f, 0.025f));

			trail.sizeRange = new RandomFloat(0.25f, 0.1f);

			trail.addForce(new Force(Vector32.of(0, 0, 1), 0.05f));

			GameApp.instance.listB.add(trail);
			projectile.setEmitter(trail);
		}

		// A light Mob with this sight range follows the projectile.
		final int lightSize = this.shot.light;
		if (lightSize > 0) {
			final Vector32 lightColor = this.shot.lightColor;
			final Mob light = new Mob();
			light.setSightRange(lightSize);
			light.setDamage(1);
			light.setColor(PooledColor.obtainRgbFloat(lightColor.x, lightColor.y, lightColor.z));
			light.setTarget(projectile);
			GameApp.instance.worldState.add(light);
		}

		projectile.setDamage(new RandomFloat(finalDamage, finalDamage / 5));
		projectile.setLockTime(this.shot.followMouse);

		projectile.setDamping(this.shot.speedReductionOnBounce);

		projectile.setKnockBack(this.shot.knockBackPower.nextValue(false) / 100f);
		projectile.setBounce(this.shot.bounceOnTile);
		projectile.setBounceDamageReduction(this.shot.hitPointReductionOnBounce);
		projectile.setBounceLifetimeReduction(this.shot.lifeTimeReductionOnBounce);
		// Negative accuracy is clamped to 0; the start angle varies by a fifth of it, 0.1 for the
		// default 0.5.
		float range = this.shot.accuracy;
		if (range < 0) {
			range = 0;
		}

		projectile.setStartAngle(new RandomFloat(0, range * 0.2f));
	}

	/**
	 * Looks up a named sound in the config; an empty name plays nothing.
	 */
	private void playSound(final String projectileId) {
		final String resource = this.sounds.getSound(projectileId, "").toString();
		if (resource.length() > 0) {
			GameApp.instance.getSoundPlayer().playSound("wav", resource, this.player.getSprite());
		}
	}

	@Override
	protected final void onReloadStart() {
		super.onReloadStart();

		this.playSound("reload");
	}

	@Override
	protected void onShotStart() {
		super.onShotStart();
		this.reloadTime = this.ammo;

		Player player = Player.current;

		player.resetMoveCount();

		this.playSound("fire");
	}

	@Override
	protected final void onNoAmmo() {
		super.onNoAmmo();

		// With a trigger value of 50 or more, an overlay suggests buying ammo before the no-ammo
		// sound plays.
		if (this.trigger.getValue() >= 50) {
			SnormsGame.instance2.menu.setOverlay(
					new MessageBox(((LocalizedText) SnormsGame.instance2.getTextBundle().entries.get("msg_buyammo")).text));

		}

		this.playSound("noammo");
	}

	@Override
	protected void reload() {
		super.reload();

		// Counts completed shots. Until charge is reached, the weapon waits with timer -1 and
		// re-aims at a copy of the aim point and at the target unit for the next shot.
		this.shots++;
		if (this.shots < this.charge) {
			this.timer = -1.0f;
			this.state = WeaponState.Wait;

			if (this.aimTarget != null) {
				this.aimAt(this.aimTarget.duplicate());
			}
			if (this.getTargetUnit() != null) {
				this.targetAt(this.getTargetUnit());
			}
		}

		Player.current.markWeaponChanged();
	}

	@Override
	protected final void onReloadFinished() {
		super.onReloadFinished();
		// Clears the shot count for the next charge cycle.
		this.shots = 0;
	}

}
