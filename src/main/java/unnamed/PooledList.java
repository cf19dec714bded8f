package unnamed;

/**
 * List that keeps its own copies of the values added. The slots are taken from a pool of the
 * element class on first use and reused after clear(), so a value passed to add can be changed
 * afterwards without changing the list. The entries are items[head] to items[head + size - 1];
 * a reader may consume from the front by decrementing size and advancing head.
 */
public final class PooledList<T> {

	public T[] items;
	public int size;
	public int head;
	private final ObjectPool pool;

	public PooledList(final Class type, final int capacity, final ObjectPool pool) {
		this.items = (T[]) java.lang.reflect.Array.newInstance(type, capacity);
		this.pool = pool;
	}

	/**
	 * Copies value into the next slot; a full list doubles its capacity.
	 */
	public final void add(final T value) {
		// head is counted in, so the array can grow while size is still small.
		final int index = head + size;
		if (index >= items.length) {
			final T[] grown = (T[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), items.length * 2 + 1);
			// The whole old array is copied, including slots before head, so their pooled objects
			// are kept.
			System.arraycopy(items, 0, grown, 0, items.length);
			items = grown;
		}
		// A slot keeps its pooled object after clear, so only slots never used draw from the pool.
		if (items[index] == null) {
			items[index] = (T) pool.obtain();
		}
		((Mutable) items[index]).set((Mutable) value);
		size++;
	}

	/**
	 * Empties the list but keeps the slots for the next adds.
	 */
	public final void clear() {
		size = 0;
		head = 0;
	}

	public final boolean isEmpty() {
		return size == 0;
	}
}
