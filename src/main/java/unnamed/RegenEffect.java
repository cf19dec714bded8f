package unnamed;

/**
 * Regeneration given when a checkpoint is used: the player gains 2 health every 10 steps while it
 * lasts.
 */
public final class RegenEffect extends PowerUp {
	public RegenEffect(final int timer) {
		this.timer = timer;
	}

	@Override
	public final void update() {
		super.update();
		// Heals only on updates where the effect is active and the timer is a multiple of 10.
		if (this.active && this.timer % 10 == 0) {
			Player.current.heal(2);
		}
	}

	/**
	 * Draws nothing.
	 */
	@Override
	public final void render(final Renderer R) {
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "small_life");
	}

	@Override
	public final String getName() {
		return "Regeneration";
	}

	@Override
	public final int getCost() {
		return 0;
	}

	@Override
	public final int getDuration() {
		return 0;
	}
}
