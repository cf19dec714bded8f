package unnamed;

/**
 * Deflector: while active, projectiles that hit the player are sent back the way they came and
 * do no damage.
 */
public final class ReflectiveShieldItem extends PowerUp {
	public ReflectiveShieldItem(final int timer) {
		this.timer = timer;
	}

	public ReflectiveShieldItem() {
		// With no timer given it starts at 0.
		this(0);
	}

	@Override
	public final void activate() {
		super.activate();
		// Set on Player.current, not a stored player; deactivate clears it the same way.
		Player.current.reflecting = true;
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		Player.current.reflecting = false;
	}

	@Override
	public final void render(final Renderer R) {
		// While flashing no tint is set.
		if (!this.isFlashing()) R.setColorBlended(PooledColor.obtainRgbaInt(100, 200, 255, 255), true);
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "deflector");
	}

	@Override
	public final String getName() {
		return "Deflector";
	}

	@Override
	public final int getCost() {
		return 17500;
	}

	@Override
	public final int getDuration() {
		return 45;
	}
}
