/*
 * Offers the shapes from the app's shape registry as selectable items, with a 174-by-13 cell size
 * and the pick cast to CubeShape.
 */
package unnamed;

import java.util.List;

public final class CubeSelector extends ItemSelector {

	public final CubeShape getCube() {
		return (CubeShape)super.getSelected();
	}
	
	@Override
	public final GridPoint getCellSize() {
		return GridPoint.obtain(174, 13);
	}
	
	@Override
	public final List fetchItems() {	
		return GameApp.getInstance().shapeRegistry.list();
	}
	
}
