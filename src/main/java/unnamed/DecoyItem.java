package unnamed;

/**
 * While active, monsters that would target the player pick another entity instead. The byte
 * argument is ignored.
 */
public final class DecoyItem extends PowerUp {
	private DecoyItem() {
		// Starts with a timer of 0.
		this.timer = 0;
	}

	public DecoyItem(final byte marker) {
		this();
	}

	@Override
	public final void activate() {
		super.activate();
		// A single static flag read by every WanderingMob; deactivate clears it whatever else is
		// active.
		WanderingMob.retargetAll = true;
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		WanderingMob.retargetAll = false;
	}

	/**
	 * Nothing is drawn over the player while a decoy is active.
	 */
	@Override
	public final void render(final Renderer R) {
	}

	@Override
	public final Sprite getSprite() {
		return (Sprite) SnormsGame.instance2.spriteRegistry.get("items", "decoy");
	}

	@Override
	public final String getName() {
		return "Decoy";
	}

	@Override
	public final int getCost() {
		return 10000;
	}

	@Override
	public final int getDuration() {
		return 20;
	}
}
