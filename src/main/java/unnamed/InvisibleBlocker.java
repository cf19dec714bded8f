/*
 * Stuck, disabled, unselectable, non-collidable tile that blocks only the player; the empty place
 * and step overrides mean it is never drawn and the inherited powering logic never runs.
 */
package unnamed;

public final class InvisibleBlocker extends PoweredTile {

	public InvisibleBlocker(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.locked = false;
		this.gravityEnabled = false;
		this.stuck = true;
		this.collidable = false;
		this.enabled = false;
		this.selectable = false;
		this.blockMode = BlockMode.BlockPlayer;
	}

	// Never render or process
	@Override
	public final void place(final Renderer R, final int targetX, final int targetY) {
	};

	@Override
	public final void step(final float dt) {
	};

}
