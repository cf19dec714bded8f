/*
 * Pools LazyRenderer objects. obtain reuses a freed renderer or creates one, marks it loaded,
 * resets its instance and tracks it as active. release marks it unloaded and moves it to the free
 * list. releaseAll disposes each active texture under the static lock and then releases the
 * renderer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ObjectPool2 {

	private final LinkedList freeList;
	private final ArrayList activeList;

	public ObjectPool2() {
		freeList = new LinkedList();
		activeList = new ArrayList();
	}

	public final void releaseAll() {
		synchronized (lock) {
			Log.trace();
			// release removes the entry from activeList, so taking index 0 each time empties the
			// list.
			while (activeList.size() > 0) {
				LazyRenderer entry = (LazyRenderer) activeList.get(0);
				if (entry.getInstance() != null && entry.getInstance().getTexture() != null) {
					entry.getInstance().getTexture().dispose();
				}
				release(entry);
			}
		}
	}

	public final void release(LazyRenderer e) {
		if (e != null) {
			e.loaded = false;
			activeList.remove(e);
			freeList.add(e);
		}
	}

	public static Boolean lock = true;

	public final LazyRenderer obtain() {
		LazyRenderer r = null;
		if (!freeList.isEmpty()) {
			// pop takes the head while release appends to the tail, so freed renderers are reused
			// oldest first.
			r = (LazyRenderer) freeList.pop();
		} else {
			r = new LazyRenderer();
		}
		activeList.add(r);
		if (r.loaded) {
			System.out.println("allocate");
		}
		r.loaded = true;
		if (r.instance != null) {
			r.instance.reset();
		}
		return r;
	}
}
