/*
 * Offers the sprites from the app's sprite registry as selectable items, with a 244-by-13 cell
 * size.
 */
package unnamed;

import java.util.List;

public final class TextureSelector extends ItemSelector {

	@Override
	public final GridPoint getCellSize() {
		return GridPoint.obtain(244, 13);
	}
	
	@Override
	public final List fetchItems() {
		return GameApp.getInstance().spriteRegistry.list();
	}
	
}
