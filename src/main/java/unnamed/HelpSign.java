/*
 * Clickable help sign that is locked, gravity-bound, pickable and untouchable. A click plays a
 * button sound, runs the inherited click and then marks its enter-once work done. Entering passes
 * two gates: a wall-clock gate shared by all signs and a game-time gate per sign.
 */
package unnamed;

import java.util.Map;

public final class HelpSign extends PoweredTile {

	public HelpSign(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.locked = true;
		this.gravityEnabled = true;
		this.hasClickScript = true;
		this.blockMode = BlockMode.Pickable;
		this.setTouchable(false);

		// A period of 20 makes the inherited step flip the sprite facing on each step.
		if (GameApp.instance.shouldUseEngineThread()) {
			this.period = 20;
		}
	}

	@Override
	public final String getDescription() {
		return "Help";
	}

	@Override
	public final void onClick() {
		GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_button_01");
		super.onClick();
		this.enterOnceDone = true;
	}

	@Override
	public final void setProperties(final Map properties) {
		super.setProperties(properties);
		this.sprite.model.setFacing(Direction.East);
	}

	@Override
	public final void disableScripts() {
		super.disableScripts();
		this.blockMode = BlockMode.NoBlock;
	}

	public static long lastClickTime = 0;
	/**
	 * Starts at -140000, so the first entry passes the game-time gate once the time offset exceeds
	 * -139850.
	 */
	private long lastUseTime = (long)(-2100 * 1000 / 15f);

	// Ignores entries that follow the previous one too closely
	@Override
	public final void onEnter() {

		// Both gates must pass: more than 1000 ms since any sign last accepted an entry, and more
		// than 150 game-time units since this sign did; only then are both stamps updated and the
		// inherited entry run.
		if (System.currentTimeMillis() - lastClickTime > 1000) {
			if (GameApp.instance.getTimeOffset() - lastUseTime > 1000 * 3 / 20f) {
				this.lastUseTime = GameApp.instance.getTimeOffset();
				lastClickTime = System.currentTimeMillis();
				super.onEnter();
			}
		}
	}
}
