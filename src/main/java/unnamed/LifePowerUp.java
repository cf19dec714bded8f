/*
 * Healing power-up that draws nothing. Each update, after the base countdown, it clears the
 * player's damage and heals them whenever the timer modulo 30 is 15. A 900-step timer from
 * resetTimer hits 30 such steps, adding up to about 40% of max health.
 */
package unnamed;

public final class LifePowerUp extends PowerUp {

	private LifePowerUp() {
		this.timer = 0;
	}

	public LifePowerUp(final byte marker) {
		this();
	}

	@Override
	public final void activate() {
		super.activate();
	}

	@Override
	public final void deactivate() {
		super.deactivate();
	}

	@Override
	public final void render(final Renderer R) {
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "small_life");
	}

	@Override
	public final void update() {
		super.update();

		if (this.timer % 30 == 15) {
			Player.current.clearDamage();
			// Each heal is ceil of 40% of max health over 30; max health 100 gives ceil(40/30) =
			// 2.
			Player.current.heal((int) Math.ceil((Player.current.getMaxHealth() * 40f / 100f) / 30f));
		}
	}

	@Override
	public final String getName() {
		return "Small life (40%)";
	}

	@Override
	public final int getCost() {
		return 1250;
	}

	@Override
	public final int getDuration() {
		return 5;
	}
}
