/*
 * Power-up that, while active, halves the damage scale of the current player and turns on its shot
 * slowing, and sets both back to 1 and off on deactivation. It draws with a green tint unless
 * flashing and reports a fixed name, a cost of 15000 and a duration of 50.
 */
package unnamed;

/**
 * Matrix power-up: while active, monsters' shots slow down near the player and damage the player
 * takes is halved.
 */
public final class TemporalShieldItem extends PowerUp {
	public TemporalShieldItem(final int timer) {
		this.timer = timer;
	}

	public TemporalShieldItem() {
		this(0);
	}

	@Override
	public final void activate() {
		super.activate();
		Player.current.damageScale = 0.5f;
		Player.current.slowingShots = true;
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		Player.current.damageScale = 1f;
		Player.current.slowingShots = false;
	}

	@Override
	public final void render(final Renderer R) {
		// Skipping the tint while flashing makes the item alternate between tinted and plain.
		if (!this.isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(120, 255, 120, 255), true);
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "matrix");
	}

	@Override
	public final String getName() {
		return "Matrix";
	}

	@Override
	public final int getCost() {
		return 15000;
	}

	@Override
	public final int getDuration() {
		return 50;
	}
}
