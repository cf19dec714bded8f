package unnamed;

/**
 * An enemy's explosive rocket: it flies at its aim and bursts into an explosion that damages
 * everything within its radius.
 */
public class SimpleRocket extends ShieldUnit {
	/**
	 * One holder is shared by all rockets and made on the first one.
	 */
	private static ModelHolder projectileType = null;

	public SimpleRocket() {
		if (projectileType == null) projectileType = new ModelHolder("missile", "rocket");
		model = projectileType;
		entities.add(DamageType.Explosive);

		scale = 10;
		radius = 4;
		setLifetime(1000f);
		// The rocket is activated as it is built, so it is live at once.
		activate();
	}

	@Override
	public final void releaseEmitter() {
		final Emitter e = new Emitter(ExplosionEffect.class, true);
		e.opacityRange = new RandomFloat(60f, 4);
		e.rate = 50;
		// Without the engine thread the explosion emits fewer particles.
		if (!GameApp.instance.shouldUseEngineThread()) e.rate = 10;
		e.startTime = 4;
		e.setVelocity(position);
		e.maxAge = 16;
		e.sizeRange = new RandomFloat(25, 30);
		GameApp.instance.listB.add(e);
		e.active = true;

		// The explosion emitter is queued in listB before the parent's release runs.
		super.releaseEmitter();
	}
}
