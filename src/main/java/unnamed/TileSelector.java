/*
 * Offers the levels from the app's level registry as selectable items, with GridPoint.origin as
 * the cell size.
 */
package unnamed;

import java.util.List;

public final class TileSelector extends ItemSelector {

		@Override
		public final GridPoint getCellSize() {
			return GridPoint.origin;
		}
		
		@Override
		public final List fetchItems() {
			return GameApp.getInstance().levelRegistry.list();
		}
		
}
