/*
 * Base for selectors over a lazily fetched list of Element2 items, with subclasses supplying the
 * items and a cell size. The selection is tracked by list index, where -1 means none. It can be
 * set directly or stepped through with optional wrapping. Items can also be grouped by kind, and
 * draw places the selected item's shape at the cell-size coordinates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ItemSelector {

	public abstract GridPoint getCellSize();
	
	/**
	 * A cached copy of the selection. getSelected refreshes it from index, while draw reads it as
	 * it stands.
	 */
	private Element2 selected;
	
	private int index = -1;
	
	private List items = null;
	
	private ArrayList groups = null;
	
	/**
	 * The list is fetched on first use and reused until resetItems fetches it again.
	 */
	public final List getItems() {
		if (items == null) {
			items = fetchItems();
		}
		return items;
	}
	
	public abstract List fetchItems();
	
	public final void resetItems() {
		items = fetchItems();
	}
	
	public Element2 getSelected() {
		
		List list = getItems();
		
		if (index == -1) {
			selected = null;
		} else {
			selected = (Element2)list.get(index);
		}
		
		return selected;
		
		
	}
	
	/**
	 * Items are matched by identity. With duplicates the last match wins, and an item not in the
	 * list leaves index unchanged while still becoming the cached selection.
	 */
	public final void setSelected(Element2 item) {
		if (item == null) {
			index = -1;
		} else {
			List list = getItems();
			for (int i = 0; i < list.size(); i++) {
				if ((Element2)list.get(i) == item) {
					index = i;
				}
			}
		}
		selected = item;
	}
	
	/**
	 * "All" comes first, then each distinct kind in order of first appearance. The list is built
	 * once and not rebuilt by resetItems.
	 */
	public final ArrayList getGroups() {
		if (groups == null) {
			groups = new ArrayList();
			groups.add("All");
			
			Iterator iter = getItems().iterator();
			while (iter.hasNext()) {
				Element2 block = (Element2) iter.next();
				String kind = block.kind;
				if (!groups.contains(kind)) {
					groups.add(kind);
				}
			}
		}
		return groups;
	}
	
	public final void draw(Renderer sb) {
		
		GridPoint cellSize = getCellSize();

		if (selected != null) {
			sb.drawImageAt(selected.createShape(), cellSize.getX(), cellSize.getY());
		}
		
	}
	
	/**
	 * Position -1 (nothing selected) is part of the cycle. With 3 items, stepping +1 from index 2
	 * wraps to -1 (none), and stepping -1 from -1 wraps to 2. Without wrap, a step past either end
	 * is undone and the selection is kept.
	 */
	public final void move(int step, boolean wrap) {
		
		index += step;
		
		List list = getItems();
		
		if (index > list.size() - 1) {
			if (wrap)
				index = -1;
			else {
				index -= step;
				return;
			}
		}
		
		if (index == -1) {
			selected = null;
			return;
		}
		
		if (index < -1) {
			if (wrap)
				index = list.size() - 1;
			else {
				index -= step;
				return;
			}
		}
		
		selected = (Element2) list.get(index);
	}
	
	
	
}
