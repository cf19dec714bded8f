package unnamed;

/**
 * Burn from touching a poisonous material or lava: the player loses 2 health every 15 steps while
 * it lasts.
 */
public final class Burn extends PowerUp {
	public Burn(final int timer) {
		this.timer = timer;
	}

	@Override
	public final void update() {
		super.update();
		// Damage falls on the steps where timer is a multiple of 15. With a timer of 45 that is
		// 45, 30, 15 and 0.
		if (this.active && this.timer % 15 == 0) {
			// Special damage, so it hurts the player even while invulnerable.
			Player.current.applyDamage(2, true);
		}
	}

	@Override
	public final void render(final Renderer R) {
		// The player is tinted green except while the effect is flashing.
		if (!this.isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(100, 200, 100, 255), true);
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "poison");
	}

	@Override
	public final String getName() {
		return "Poison";
	}

	@Override
	public final int getCost() {
		// Never bought. Its length comes from the timer given to the constructor, not from
		// getDuration.
		return 0;
	}

	@Override
	public final int getDuration() {
		return 0;
	}
}
