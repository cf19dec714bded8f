/*
 * Standable platform tile that blocks the player and paths, has no gravity, doesn't stop on block,
 * and has 4×4×1 model bounds.
 */
package unnamed;

public final class SolidPlatform extends PoweredTile {

	public SolidPlatform(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.blockMode = BlockMode.BlockPlayer;
		this.stopOnBlock = false;
		this.gravityEnabled = false;
		this.blocksPath = true;
		this.standable = true;

		this.sprite.model.setBounds(ShortVector3.obtain(4, 4, 1));
	}

	@Override
	public final String getDescription() {
		return "Platform";
	}

}
