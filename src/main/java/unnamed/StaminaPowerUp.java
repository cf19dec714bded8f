/*
 * Power-up that puts the current player in god mode from activation to deactivation and tints
 * rendering while not flashing.
 */
package unnamed;

public final class StaminaPowerUp extends PowerUp {

	/**
	 * The starting timer; the no-argument form starts at 0, which the base update deactivates on
	 * its first active call.
	 */
	public StaminaPowerUp(final int timer) {
		this.timer = timer;
	}

	public StaminaPowerUp() {
		this(0);
	}

	@Override
	public final void activate() {
		super.activate();
		Player.current.setGodMode(true);
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		Player.current.setGodMode(false);
	}

	@Override
	public final void render(final Renderer R) {
		if ( !this.isFlashing()) {
			R.setColorBlended(PooledColor.obtainRgbaInt(196, 200, 100, 255), true);
		}
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "stamina_boost");
	}

	@Override
	public final String getName() {
		return "Stamina booster";
	}

	@Override
	public final int getCost() {
		return 8750;
	}

	@Override
	public final int getDuration() {
		return 35;
	}
}
