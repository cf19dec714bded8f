package unnamed;

/**
 * While active the player is hidden: monsters do not shoot at a hidden target.
 */
public final class InvisibilityItem extends PowerUp {
	/**
	 * timer is the starting value; the no-argument form starts at 0.
	 */
	public InvisibilityItem(final int timer) {
		this.timer = timer;
	}

	public InvisibilityItem() {
		this(0);
	}

	@Override
	public final void activate() {
		super.activate();
		// Monsters check hidden before they shoot at the player.
		Player.current.hidden = true;
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		// Clears hidden outright, whatever else had set it.
		Player.current.hidden = false;
	}

	@Override
	public final void render(final Renderer R) {
		// The player is drawn faint except while the power-up is flashing.
		if (!this.isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(255, 255, 255, 80), true);
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "invisibility");
	}

	@Override
	public final String getName() {
		return "Invisibility";
	}

	@Override
	public final int getCost() {
		return 15000;
	}

	@Override
	public final int getDuration() {
		return 40;
	}
}
