/*
 * Growable stack of shorts. add appends and doubles the array when full, removeLast pops, and the
 * public size counts the used slots.
 */
package unnamed;

public final class ShortList {
	public int size;
	private short[] data;
	public ShortList(final int capacity) {
		size = 0;
		data = new short[capacity];
	}
	public final boolean isEmpty() {
		if(size == 0) return true;
		return false;
	}
	public final void add(final short vs) {
		final int s = data.length;
		if(size >= s) {
			// Growing from capacity 4 gives 8 on the fifth add. A list built with capacity 0 stays
			// at 0, so its first add throws ArrayIndexOutOfBoundsException.
			final short[] nd = new short[s << 1];
			new StringBuilder("SimpleShortFixedSizeList is too small, increasing size to ").append(s << 1).toString();
			Log.info();
			for(int i = 0; i < s; ++i) nd[i] = data[i];
			data = nd;
		}
		data[size++] = vs;
	}
	public final short removeLast() {
		// No empty check: on an empty list, size drops to -1 before the read throws.
		return data[--size];
	}
	/**
	 * Prints only the used slots, e.g. FixedSizeList [1,2,3].
	 */
	@Override public final String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("FixedSizeList [");
		for(int i = 0; i < size; ++i) {
			sb.append(data[i]);
			if(i < size - 1) sb.append(",");
		}
		sb.append("]");
		return sb.toString();
	}
}
