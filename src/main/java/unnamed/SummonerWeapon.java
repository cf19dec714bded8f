package unnamed;

/**
 * Launches mob spawner eggs, which hatch into enemies where they land.
 */
public final class SummonerWeapon extends ConfigurableWeapon {

	public SummonerWeapon(final Enemy owner, final Class projectileClass, final String slot) {
		super(owner, projectileClass, slot);
	}

	@Override
	public final void initProjectile(final Projectile projectile) {
		// The common setup runs first. The projectile class must be MobSpawnerEgg, or the cast
		// below throws.
		super.initProjectile(projectile);
		((MobSpawnerEgg) projectile).initialize();
	}
}
