package unnamed;

/**
 * A shot thrown up by a level spawner: a fire or poison fountain, or a lava bullet. Poison hurts
 * as Bio and leaves a poison cloud where it lands; fire and lava burn and leave flames.
 */
public final class Artillery extends ShieldUnit {
	/**
	 * Each model is loaded once, by the first shot of its type, and then shared by all later shots
	 * of that type.
	 */
	private static ModelHolder fireModel = null;
	private static ModelHolder poisonModel = null;
	private static ModelHolder lavaModel = null;
	private final ArtilleryType type;

	public Artillery(final ArtilleryType type) {
		this.type = type;
		if (type == ArtilleryType.Poison) {
			if (poisonModel == null) poisonModel = new ModelHolder("missile", "poison");
			model = poisonModel;
			entities.add(DamageType.Bio);
		} else {
			if (type == ArtilleryType.Fire) {
				if (fireModel == null) fireModel = new ModelHolder("missile", "fireball");
				model = fireModel;
			} else {
				if (lavaModel == null) lavaModel = new ModelHolder("missile", "lava_ball");
				model = lavaModel;
			}
			// Fire and LavaBullet both hurt as Fire; only the model tells them apart.
			entities.add(DamageType.Fire);
		}
		scale = 10f;
		activate();
	}

	@Override
	public final void releaseEmitter() {
		// A Poison shot leaves a poison cloud; every other type leaves flames.
		final Emitter e = new Emitter(type == ArtilleryType.Poison ? PoisonEffect.class : FireEffect.class, true);
		e.opacityRange = new RandomFloat(60f, 4);
		e.rate = 10;
		e.startTime = 3;
		e.setVelocity(position);
		e.maxAge = 16;
		e.jitter = 4;
		e.sizeRange = new RandomFloat(5, 2);
		GameApp.instance.listB.add(e);
		e.active = true;

		super.releaseEmitter();
	}
}
