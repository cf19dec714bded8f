/*
 * LampTile whose light color and radius come from words in its model namespace instead of
 * properties. Both overrides also change the light Mob, which updateLight creates before calling
 * them.
 */
package unnamed;

public final class SizedLamp extends LampTile {

	public SizedLamp(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.setTouchable(false);
		this.gravityEnabled = false;
	}

	@Override
	protected final PooledColor lightColor() {
		// Checks green, red and yellow in that order, and falls back to white.
		this.light.setDamage(0.8f);

		if (this.sprite.model.namespace.contains("green")) {
			return PooledColor.GREEN;
		} else if (this.sprite.model.namespace.contains("red")) {
			return PooledColor.RED;
		} else if (this.sprite.model.namespace.contains("yellow")) {
			return PooledColor.YELLOW;
		}
		return PooledColor.WHITE;
	}

	private Direction facing = null;

	@Override
	protected final int lightRadius() {

		// Captures the model facing on the first call only and sets it on the light created then.
		if (this.facing == null) {
			this.facing = this.sprite.model.facing;
			this.light.setFacing(this.facing);
		}

		this.light.disableAttack();

		// big gives 28, small 12, medium and box 20, and anything else 12; the first match wins.
		if (this.sprite.model.namespace.contains("big")) {
			return 28;
		} else if (this.sprite.model.namespace.contains("small")) {
			return 12;
		} else if (this.sprite.model.namespace.contains("medium")) {
			return 20;
		} else if (this.sprite.model.namespace.contains("box")) {
			return 20;
		}

		return 12;
	}
}
