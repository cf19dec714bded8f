/*
 * Platform tile that blocks everyone once placed and can be picked while unplaced. The constructor
 * turns off powering, path blocking, block stopping and gravity, and sets 4×4×1 model bounds.
 * setProperties and setEnabled set the block mode again after the superclass call, based on
 * whether the tile is placed at that moment.
 */
package unnamed;

import java.util.Map;

public final class ClickablePlatform extends PoweredTile {

	public ClickablePlatform(final String gameId, final String name, final String model) {
		super(gameId, name, model);
		this.blockMode = BlockMode.BlockEveryone;
		this.clearStandingCache();
		this.powered = false;
		this.blocksPath = false;
		this.stopOnBlock = false;
		this.gravityEnabled = false;
		// A non-empty onClick property locks the tile and flags its click script; a missing or
		// empty one leaves both as inherited.
		if (this.getPropertyValue("onClick") != null) {
			if (this.getPropertyValue("onClick").length() > 0) {
				this.locked = true;
				this.hasClickScript = true;
			}
		}
		this.blocksPath = false;

		this.sprite.model.setBounds(ShortVector3.obtain(4, 4, 1));
	}

	@Override
	public final String getDescription() {
		return "Platform";
	}

	@Override
	public final ShortVector3 getTileBounds() {
		return super.getSprite2().getBounds();
	}

	@Override
	public final void setProperties(final Map properties) {
		super.setProperties(properties);

		if ( !this.isPlaced()) {
			this.blockMode = BlockMode.Pickable;
		}
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		if ( !this.isPlaced()) {
			this.blockMode = BlockMode.Pickable;
		}
		if (this.isPlaced()) {
			this.blockMode = BlockMode.BlockEveryone;
		}
	}

}
