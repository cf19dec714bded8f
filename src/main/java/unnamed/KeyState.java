/*
 * Tracks key state from KeyAction events passed to onKeyEvent: a pressed flag and press start time
 * per key code, a snapshot of the pressed flags, modifier booleans and a bounded queue of release
 * records. Callers query by name through the render listener's key map (isAnyPressed) or by a list
 * of codes (getHoldTime, wasAnyPressed). Release records are drained oldest first by pollEvent,
 * and each access to the queue is synchronized on the queue itself.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks pressed keys and buffers released key events.
 */
public final class KeyState {
	public final KeyMap keys;

	/**
	 * Release records, oldest first; guarded by synchronizing on this list.
	 */
	private final LinkedList events;

	/**
	 * These arrays are indexed directly by key code, so codes must lie in 0..65535.
	 */
	private boolean[] pressedKeys = new boolean[65536];
	/**
	 * Press start in milliseconds; 0 before the first press and -1 after a release, so only
	 * positive values mean held.
	 */
	private long[] pressTimes = new long[65536];
	private boolean[] pressedSnapshot = new boolean[65536];

	public boolean shiftDown = false;
	public boolean ctrlDown = false;
	public boolean altDown = false;


	public KeyState(final KeyMap keys) {
		this.keys = keys;
		GameApp.instance.setupInput(this);
		events = new LinkedList();
	}


	/**
	 * Returns true if any of the keys bound to the name are currently pressed.
	 */
	public final boolean isAnyPressed(final String name) {
		// Codes come from the render listener's key map, not from this instance's keys field.
		final List codes = GameApp.instance.renderListener.keys.getKeysFor(name);

		if (codes != null) {
			for (int i = 0, icount = codes.size(); i < icount; ++i) {
				final int code = (int) codes.get(i);

				var ret = false;

				// A code counts as pressed if libGDX reports it down or this class's own flag is
				// set.
				if (Gdx.input.isKeyPressed(code)) {
					ret = true;
				}

				if (!ret) {
					ret = pressedKeys[code];
				}

				if (ret) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Returns milliseconds held for the first code in list order with a positive start time, else
	 * -1; e.g. pressed at 1000 and read at 1250 gives 250.
	 */
	public final long getHoldTime(final List codes) {
		for (int i = 0, icount = codes.size(); i < icount; ++i) {
			final int code = (int) codes.get(i);

			var ret = -1L;

			if (pressTimes[code] > 0) {
				ret = System.currentTimeMillis() - pressTimes[code];
			}

			if (ret > 0) {
				return ret;
			}
		}

		return -1;
	}


	/**
	 * Copies the current key state into the snapshot read by <code>wasAnyPressed</code>.
	 */
	public final void updateSnapshot() {
		// Copies all 65536 flags on each call.
		for (var i = 0; i < pressedSnapshot.length; i++) {
			pressedSnapshot[i] = pressedKeys[i];
		}
	}


	public final boolean wasAnyPressed(final List codes) {
		if (codes == null) {
			return false;
		}

		for (int i = 0, icount = codes.size(); i < icount; ++i) {
			final int code = (int) codes.get(i);

			if (pressedSnapshot[code]) {
				return true;
			}
		}

		return false;
	}


	public final void onKeyEvent(final KeyAction eventType, final int keyCode) {
		switch (eventType) {
		default:
			return;
		case Pressed:
			new KeyRecord(keyCode);
			pressedKeys[keyCode] = true;

			// Repeated Pressed events keep the original start time; only an unset (0) or released
			// (-1) entry is restamped.
			if (pressTimes[keyCode] <= 0) {
				pressTimes[keyCode] = System.currentTimeMillis();
			}

			// Marking the snapshot too lets wasAnyPressed see a press made between two
			// updateSnapshot calls.
			pressedSnapshot[keyCode] = true;

			// Modifier codes depend on the backend: Software uses AWT VK codes, Gdx uses libGDX
			// Keys with left and right variants.
			if (GameApp.instance.getRenderMode() == Backend.Software) {
				if (keyCode == KeyEvent.VK_SHIFT) {
					shiftDown = true;
				}

				if (keyCode == KeyEvent.VK_CONTROL) {
					ctrlDown = true;
				}

				if (keyCode == KeyEvent.VK_ALT) {
					altDown = true;
				}
			}

			if (GameApp.instance.getRenderMode() == Backend.Gdx) {
				if (keyCode == Input.Keys.SHIFT_LEFT || keyCode == Input.Keys.SHIFT_RIGHT) {
					shiftDown = true;
				}

				if (keyCode == Input.Keys.CONTROL_LEFT || keyCode == Input.Keys.CONTROL_RIGHT) {
					ctrlDown = true;
				}

				if (keyCode == Input.Keys.ALT_LEFT || keyCode == Input.Keys.ALT_RIGHT) {
					altDown = true;
				}
			}

			return;
		case Released:
			pressedKeys[keyCode] = false;
			pressTimes[keyCode] = -1;

			synchronized (events) {
				// The oldest record is dropped only when size exceeds capacity before the add, so
				// the queue can reach capacity + 1; e.g. capacity 10 holds up to 11.
				if (events.size() > keys.getCapacity()) {
					events.removeFirst();
				}

				events.add(new KeyRecord(keyCode));
			}

			new KeyRecord(keyCode);

			if (GameApp.instance.getRenderMode() == Backend.Software) {
				if (keyCode == KeyEvent.VK_SHIFT) {
					shiftDown = false;
				}

				if (keyCode == KeyEvent.VK_CONTROL) {
					ctrlDown = false;
				}

				if (keyCode == KeyEvent.VK_ALT) {
					altDown = false;
				}
			}

			if (GameApp.instance.getRenderMode() == Backend.Gdx) {
				if (keyCode == Input.Keys.SHIFT_LEFT || keyCode == Input.Keys.SHIFT_RIGHT) {
					shiftDown = false;
				}

				if (keyCode == Input.Keys.CONTROL_LEFT || keyCode == Input.Keys.CONTROL_RIGHT) {
					ctrlDown = false;
				}

				if (keyCode == Input.Keys.ALT_LEFT || keyCode == Input.Keys.ALT_RIGHT) {
					altDown = false;
				}
			}

			return;
		}
	}


	/**
	 * Clears the input buffer.
	 */
	public final void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}


	/**
	 * Returns the next buffered key event younger than five seconds, discarding
	 * older ones, or null if none remain.
	 */
	public final KeyRecord pollEvent() {
		synchronized (events) {
			if (events.size() <= 0) {
				return null;
			}

			// One timestamp serves the whole loop; records aged 5000 ms or more are removed and
			// skipped, e.g. created at 1000 and polled at 7000 gives age 6000.
			final var now = new Date().getTime();

			while (true) {
				if (events.size() <= 0) {
					return null;
				}

				final var kr = (KeyRecord) events.removeFirst();
				final var age = now - kr.timeMillis;

				if (age < 5000) {
					return kr;
				}
			}
		}
	}
}
