package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Maps key codes and characters to game key names.
 * The {@code KeyState} class is used to track which keys are pressed or released.
 */
public abstract class KeyMap {
	public Map reverseIndex;
	public Map forward;
	public Map reverse;

	/**
	 * Upper bound on buffered key events in KeyState; the buffer can hold one more than this
	 * value.
	 */
	public abstract int getCapacity();

	public abstract Map createForward();
	public abstract Map createReverse();


	/**
	 * Forward and reverse maps are built lazily on first use and then kept.
	 */
	public final Map getForward() {
		if (forward == null) {
			forward = createForward();
		}

		return forward;
	}


	public final Map getReverse() {
		if (reverse == null) {
			reverse = createReverse();
		}

		return reverse;
	}


	/**
	 * @return the key codes bound to the given name, or null if there are none
	 */
	public final List getKeysFor(String name) {
		// Built once from the forward map and never refreshed, so bindings added later are not
		// seen.
		if (reverseIndex == null) {
			reverseIndex = new HashMap<>();

			for (final var entry : (Set<Map.Entry>) getForward().entrySet()) {
				if (!reverseIndex.containsKey(entry.getValue())) {
					reverseIndex.put(entry.getValue(), new Vector());
				}

				((List) reverseIndex.get(entry.getValue())).add(entry.getKey());
			}
		}

		return (List) reverseIndex.get(name);
	}
}
