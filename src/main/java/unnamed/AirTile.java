/*
 * A tile that is transparent, not translucent and solid, with no sprite, whose block type is the
 * "air" material from the HUD.
 */
package unnamed;

public final class AirTile extends Tile3 {
	@Override
	public final boolean isTransparent() {
		return true;
	}


	@Override
	public final ShortVector3 getSprite() {
		return null;
	}


	@Override
	public final Material getBlockType() {
		return GameApp.instance.hud.getMaterial("air");
	}


	@Override
	public final boolean isTranslucent() {
		return false;
	}


	@Override
	public final boolean isSolid() {
		return true;
	}
}
