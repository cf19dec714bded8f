/*
 * Immutable shot settings read once from a weapon. Numeric stats go through calculateStat with its
 * level scaling and modifiers. The rest are string attributes of the weapon's sounds config with
 * defaults. initProjectile copies these onto each projectile.
 */
package unnamed;

public final class ShotParams {
	
	public final RandomFloat speed;
	public final float airSlowDown;
	public final float weight;
	public final boolean gravity;
	public final int lifetime;
	public final int damage;
	public final int explosion;
	public final float homing;
	public final boolean trail;
	public final int light;
	public final Vector32 lightColor;
	public final int followMouse;
	public final float speedReductionOnBounce;
	public final RandomFloat knockBackPower;
	public final boolean bounceOnTile;
	public final float hitPointReductionOnBounce;
	public final float lifeTimeReductionOnBounce;
	public final float accuracy;
	
	public ShotParams(final WeaponBase weapon) {
		// Percent to factor: the default 120 gives a speed of 1.2 with no random range.
		this.speed = new RandomFloat(weapon.calculateStat("WEAP_SPEED", 120) / 100f, 0.0f);
		this.airSlowDown = weapon.sounds.getAttribute("airSlowDown", "1").getFloat();
		this.weight = weapon.sounds.getAttribute("weight", "1").getFloat();
		this.gravity = weapon.sounds.getAttribute("gravity", "false").getBoolean();
		this.lifetime = weapon.calculateStat("WEAP_LIFETIME", 120);
		this.damage = weapon.calculateStat("WEAP_DAMAGE", 1);
		this.explosion = weapon.calculateStat("WEAP_EXPLOSION", 0);
		// Percent stat as a fraction, e.g. 25 gives 0.25.
		this.homing = weapon.calculateStat("WEAP_HOMING", 0) / 100f;
		this.trail = weapon.sounds.getAttribute("trail", "false").getBoolean();
		this.light = weapon.sounds.getAttribute("light", "0").getInt();
		// Parsed from a slash-separated triple; the default is white once turned into RGB floats.
		this.lightColor = Vector32.parse(weapon.sounds.getAttribute("lightColor", "1/1/1").toString());
		this.followMouse = weapon.sounds.getAttribute("followMouse", "-1").getInt();
		this.speedReductionOnBounce = weapon.sounds.getAttribute("speedReductionOnBounce", "0.9").getFloat();
		// Parsed from a slash-separated pair; the default is zero.
		this.knockBackPower = new RandomFloat(weapon.sounds.getAttribute("knockBackPower", "0/0").toString());
		this.bounceOnTile = weapon.sounds.getAttribute("bounceOnTile", "false").getBoolean();
		this.hitPointReductionOnBounce = weapon.sounds.getAttribute("hitPointReductionOnBounce", "0").getFloat();
		this.lifeTimeReductionOnBounce = weapon.sounds.getAttribute("lifeTimeReductionOnBounce", "0").getFloat();
		// Default spreading 50 gives 0.5; spreading above 100 gives a negative value, which
		// initProjectile clamps to 0.
		this.accuracy = (100 - weapon.calculateStat("WEAP_SPREADING", 50))  / 100f;
	}
		
}
