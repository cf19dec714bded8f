/*
 * Steps a set of Effects on each update, and every instance adds itself to the static
 * allInstances. add only queues an effect under the lock. update moves queued effects into items,
 * steps each one, and removes those that are finished or no longer alive. finish is called only on
 * finished effects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UpdateGroup {

	public static List allInstances = null;

	public UpdateGroup() {
		if (allInstances == null) {
			allInstances = new ArrayList();
		}
		allInstances.add(this);
	}

	public Boolean lock = new Boolean(true);

	protected List items = new ArrayList();
	/**
	 * Effects added since the last update; they take their first step in the next update call.
	 */
	protected LinkedList pending = new LinkedList();

	public final void clearAll() {
		synchronized (lock) {
			pending.clear();
			items.clear();
		}
	}

	public Effect add(Effect e) {
		synchronized (lock) {
			pending.add(e);
		}
		return e;
	}

	public final int size() {
		synchronized (lock) {
			return items.size();
		}
	}

	/**
	 * Static, so all groups share it; indexes are stored as shorts.
	 */
	protected static final ShortList indexBuffer = new ShortList(100);

	public void update(float d) {
		int size = 0;
		synchronized (lock) {
			while (!pending.isEmpty()) {
				items.add(pending.pop());
			}
			size = items.size();
			indexBuffer.size = 0;
			for (int i = 0; i < size; i++) {
				((Effect) items.get(i)).step(d);
				if (((Effect) items.get(i)).isFinished()
						|| !((Effect) items.get(i)).isAlive()) {
					indexBuffer.add((short) i);
				}
			}
			// Indexes were recorded in ascending order, so removing from the back keeps lower ones
			// valid: with items 1 and 3 marked, 3 is removed and then 1.
			if (!indexBuffer.isEmpty()) {
				for (int i = 0, n = indexBuffer.size; i < n; i++) {
					short index = indexBuffer.removeLast();
					Effect effect = ((Effect) items.get(index));
					// Effects that are no longer alive but not finished are dropped without finish
					// being called.
					if (effect.isFinished()) {
						effect.finish();
						items.remove(index);
					} else {
						items.remove(index);
					}
				}
			}
		}
	}

	/**
	 * Returns the live list itself, without taking the lock.
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * A copy of the items, to iterate while the group may change.
	 */
	public final List snapshot() {
		synchronized (lock) {
			return new ArrayList(items);
		}
	}
}
