/*
 * Non-blocking creature built on the small_lamp_1 item model; its empty place override means it is
 * never drawn.
 */
package unnamed;

public final class MouseSprite extends Creature2 {

	public MouseSprite() {
		super("mousesprite", new ModelHolder("items", "small_lamp_1"));
		this.blockMode = BlockMode.NoBlock;
	}

	@Override
	public final void place(final Renderer batch, final int targetX, final int targetY) {
	}

}
