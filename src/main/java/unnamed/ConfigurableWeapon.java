package unnamed;

/**
 * An enemy weapon set up from its owner's stats for one weapon slot: for slot "1" the damage,
 * reload, speed and pellet count come from STAT_W1_DAMAGE, STAT_W1_RELOAD, STAT_W1_SPEED and
 * STAT_W1_PELLET, and the sounds from the Weapons.xml entry named by STAT_W1_NAME. Each shooting
 * cycle is a burst: after startDelay ticks it fires rounds volleys of shotCount shots, shotDelay
 * ticks apart, then rests for endDelay plus cooldown ticks.
 */
public class ConfigurableWeapon extends CountedWeapon {

	protected final Enemy owner2;
	private final WeaponSounds sounds;
	private final float damage;
	private final float speed;

	protected int startDelay = 0;
	protected int rounds = 1;
	protected float shotDelay = 0;
	protected int endDelay = 0;

	/** Volleys fired so far in the current burst. */
	private int round = 0;

	public ConfigurableWeapon(final Enemy owner, final Class projectileClass, final String slot) {
		// A counter that starts full at Integer.MAX_VALUE, so the weapon never runs out of shots.
		super(owner, projectileClass, new CappedCounter(Integer.MAX_VALUE));
		this.owner2 = owner;
		final String prefix = "STAT_W" + slot;
		// When the lookup finds nothing, sounds is null and playSound stays silent.
		this.sounds = (WeaponSounds) SnormsGame.instance2.getUnitTypes().get(owner.getStatBlock().get(prefix + "_NAME", "").toString());
		this.damage = owner.getStat(prefix + "_DAMAGE", 10);
		// When the stat is missing, the weapon keeps its current reloadTime as the cooldown.
		this.cooldown = owner.getStat(prefix + "_RELOAD", this.reloadTime);
		// The speed stat is in hundredths, so the default 120 gives a speed of 1.2.
		this.speed = owner.getStat(prefix + "_SPEED", 120) / 100f;
		this.shotCount = owner.getStat(prefix + "_PELLET", 1);
	}

	@Override
	public void initProjectile(final Projectile projectile) {
		projectile.setRotation(new RandomFloat(this.speed, 0));
		// The second argument is a fifth of the damage, which is 2 for the default damage of 10.
		projectile.setDamage(new RandomFloat(this.damage, this.damage / 5));
		// Shots fly straight and do not drop.
		projectile.setGravityApplied(false);
	}

	/**
	 * Called at the start of each shooting cycle; subclasses may change the burst timings here.
	 */
	public void start() {
		this.round = 0;
	}

	@Override
	public void onShotStart() {
		super.onShotStart();
		// start() runs before the timer is read, so a subclass may change startDelay there and it
		// applies to this cycle.
		this.start();
		// The first volley waits startDelay instead of the fire delay.
		this.timer = this.startDelay;
	}

	@Override
	public void reload() {
		// super.reload runs first, so the state and timer set below are the ones that stay.
		super.reload();
		this.playSound("fire");
		// With rounds 3, the first two reloads return to Shoot after shotDelay. The third reload
		// rests for endDelay plus cooldown.
		this.round++;
		if (this.round < this.rounds) {
			// Straight back to the shoot phase for the next volley of the burst.
			this.state = WeaponState.Shoot;
			this.timer = this.shotDelay;
		} else {
			this.timer = this.endDelay + this.cooldown;
		}
	}

	/**
	 * Plays the named sound of this weapon's Weapons.xml entry at the owner; a weapon without an
	 * entry, or an entry without that sound, stays silent.
	 */
	protected void playSound(final String effect) {
		if (this.sounds != null) {
			final String resource = this.sounds.getSound(effect, "").toString();
			if (resource.length() > 0) {
				GameApp.instance.getSoundPlayer().playSound("wav", resource, this.owner.getSprite());
			}
		}
	}

	public final String getTeam() {
		return this.owner2.getTeam();
	}

	/**
	 * Launches one shot along direction turned by angle around the vertical axis; the horizontal
	 * length is kept, so only the heading changes.
	 */
	protected final void launchTurned(final Vector32 position, final Vector32 direction, final float angle) {
		final Vector32 dir = direction.duplicate();
		final float heading = dir.angleToXAxis() + angle;
		// Only x and y are rebuilt. z stays as it was, so the shot climbs or drops as before.
		final float flat = (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y);
		dir.x = (float) Math.cos(heading) * flat;
		dir.y = (float) Math.sin(heading) * flat;
		this.launch(position, dir, true);
		// The vector goes back to its pool here, so launch must not keep a reference to dir.
		dir.free();
	}
}
