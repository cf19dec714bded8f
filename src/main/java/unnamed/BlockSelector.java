/*
 * Offers the tiles from the app's tile registry as selectable items, returning the current pick
 * cast to Tile, with a 104-by-13 cell size.
 */
package unnamed;

import java.util.List;

public class BlockSelector extends ItemSelector {

	public Tile getBlock() {
		return (Tile)super.getSelected();
	}
	
	@Override
	public GridPoint getCellSize() {
		return GridPoint.obtain(104, 13);
	}
	
	@Override
	public List fetchItems() {
		return GameApp.getInstance().tileRegistry.list();
	}

	@Override
	public Element2 getSelected() {
		return getBlock();
	}
}
