package unnamed;

/**
 * Holds a sprite set to hand to a creature. As an Effect it is always alive and never finishes,
 * and step and finish do nothing.
 */
public final class Sprite2 implements Effect {
	public PlaybackCursor holder = null;

	/**
	 * Shares this holder with the creature instead of copying it.
	 */
	public final void applyTo(Creature2 c) {
		c.setSpriteHolder(this.holder);
	}

	@Override
	public final boolean isAlive() {
		return true;
	}

	@Override
	public final void finish() {
	}

	@Override
	public final void step(float dt) {
	}

	@Override
	public final boolean isFinished() {
		return false;
	}

	public Sprite2(ModelHolder image) {
		this.holder = new PlaybackCursor(image);
	}

}
