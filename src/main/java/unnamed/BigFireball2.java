package unnamed;

/**
 * An animated homing fireball: it turns toward the creature it was fired at by turnRate each
 * step and burns what it hits.
 */
public class BigFireball2 extends ShieldUnit {
	private static ModelHolder sharedModel = null;
	private PlaybackCursor cursor = null;

	public BigFireball2() {
		// The model is loaded by the first fireball and then shared by every instance.
		if (sharedModel == null) sharedModel = new ModelHolder("missile", "bigfireball");
		model = sharedModel;
		entities.add(DamageType.Fire);
		turnRate = 0.05f;
		setupSprite();
	}

	/**
	 * Starts the looping animation of the current model; subclasses that change the model call it
	 * again.
	 */
	protected final void setupSprite() {
		cursor = new PlaybackCursor(model);
	}

	@Override
	public void render(Renderer R, int x, int y) {
		// The cursor advances on every render, so the animation speed follows the draw rate, not
		// the game steps.
		cursor.advance();
		cursor.model.resource.draw(R, Direction.fromVector(velocity), cursor.index, true, x, y);
	}
}
