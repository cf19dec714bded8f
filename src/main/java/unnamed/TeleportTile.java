/*
 * Gravity-bound, pickable tile described as Teleport, built directly from a new model holder.
 */
package unnamed;

public final class TeleportTile extends PoweredTile {

	public TeleportTile(final String gameId, final String name, final String model) {
		super(gameId, new ModelHolder(name, model));
		this.blockMode = BlockMode.Pickable;

		this.gravityEnabled = true;
	}

	@Override
	public final String getDescription() {
		return "Teleport";
	}

}
