package unnamed;

/**
 * The blast of an explosive minion: placed where the minion was, it blows up on its first step,
 * damaging everything within its radius.
 */
public final class ExplosiveMissile extends SimpleRocket {

	public ExplosiveMissile(final Vector32 position) {
		setPosition(position);
		radius = 6;
		damage = 40;
	}

	@Override
	public final void step(final float delta) {
		// Damages once, then dies in this same step, so it never flies.
		applyAreaDamage();
		kill();
	}
}
