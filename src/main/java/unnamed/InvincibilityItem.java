package unnamed;

/**
 * While active the player takes no damage, except special damage.
 */
public final class InvincibilityItem extends PowerUp {
	/**
	 * timer is the starting value; the no-argument form starts at 0.
	 */
	public InvincibilityItem(final int timer) {
		this.timer = timer;
	}

	public InvincibilityItem() {
		this(0);
	}

	@Override
	public final void activate() {
		super.activate();
		Player.current.setInvulnerable(true);
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		// Clears invulnerability outright, whatever else had turned it on.
		Player.current.setInvulnerable(false);
	}

	@Override
	public final void render(final Renderer R) {
		// The player is tinted gold except while the power-up is flashing.
		if (!this.isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(255, 220, 100, 255), true);
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "invincibility");
	}

	@Override
	public final String getName() {
		return "Invincibility";
	}

	@Override
	public final int getCost() {
		return 20000;
	}

	@Override
	public final int getDuration() {
		return 60;
	}
}
