package unnamed;

import java.util.ArrayList;

/**
 * Pool of Mutable objects of one class. The constructor fills it with the given number of
 * instances; obtain makes a new one once the pool runs dry, and free resets an object and takes
 * it back.
 */
public final class ObjectPool {

	private final Class type;
	private final ArrayList free;

	public ObjectPool(final Class type, final int size) {
		this.type = type;
		this.free = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			free.add(create());
		}
	}

	private Mutable create() {
		try {
			// The class needs a no-argument constructor and must be Mutable; otherwise
			// GameException.
			return (Mutable) type.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	/**
	 * The object may hold the values it had when freed, apart from what its reset() clears.
	 */
	public final synchronized Mutable obtain() {
		final int n = free.size();
		if (n == 0) {
			return create();
		}
		// Takes from the end, so the last object freed is handed out first.
		return (Mutable) free.remove(n - 1);
	}

	/**
	 * The object must not be used after this, as the next obtain may hand it out again.
	 */
	public final synchronized void free(final Mutable object) {
		// Reset before it goes back, so a pooled object carries none of the state reset clears.
		object.reset();
		free.add(object);
	}
}
