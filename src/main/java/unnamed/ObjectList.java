package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Array-backed list for query results and work queues: the entries are items[0] to
 * items[size - 1], and a caller may set size to 0 to reuse the list. The array is of the element
 * class given and doubles when full.
 */
public final class ObjectList {
	/** A shared list for entries kept app-wide; see toArrayList. */
	public static final ObjectList instance = new ObjectList(Object.class, 16);

	/**
	 * A new list of the shared instance's current entries.
	 */
	public static ArrayList toArrayList() {
		return instance.toList();
	}

	public Object[] items;
	public int size = 0;

	public ObjectList(final Class type, final int capacity) {
		// The array has the given element class, so adding an object of another class throws
		// ArrayStoreException.
		items = (Object[]) Array.newInstance(type, capacity);
	}

	public final void add(final Object item) {
		if (size >= items.length) {
			// Grows to twice plus one, so a list of capacity 0 can grow: 0 becomes 1, 16 becomes
			// 33.
			final Object[] grown = (Object[]) Array.newInstance(items.getClass().getComponentType(), items.length * 2 + 1);
			System.arraycopy(items, 0, grown, 0, size);
			items = grown;
		}
		items[size++] = item;
	}

	public final boolean contains(final Object item) {
		return indexOf(item) >= 0;
	}

	/**
	 * Removes the first entry that is this very object; the later entries move down one place.
	 */
	public final void remove(final Object item) {
		final int index = indexOf(item);
		if (index < 0) return;
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		// Clears the freed slot so the list keeps no reference to the removed entry.
		items[--size] = null;
	}

	/**
	 * A new list of the current entries, which stays valid when this one is reused.
	 */
	public final ArrayList toList() {
		final ArrayList list = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			list.add(items[i]);
		}
		return list;
	}

	private int indexOf(final Object item) {
		for (int i = 0; i < size; i++) {
			// Matches by identity, not equals.
			if (items[i] == item) return i;
		}
		return -1;
	}
}
