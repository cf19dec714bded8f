package unnamed;

import java.util.Date;

/**
 * A record of a key event. The time stamp is set on instantiation.
 */
public final class KeyRecord {
	public int keyCode;
	public char character;

	/**
	 * Set once at construction; KeyState.pollEvent uses it to drop records older than five
	 * seconds.
	 */
	final long timeMillis;


	public KeyRecord(int keyCode) {
		this.keyCode = keyCode;
		this.character = 0;

		timeMillis = new Date().getTime();
	}


	/**
	 * @return the name bound to the key code, else the name bound to the
	 *     null character, else an empty string
	 */
	public final String getKeyName() {
		// Reads the key map from the global render listener, not from any instance held here, so
		// that listener must be set.
		var name = (String) GameApp.instance.renderListener.keys.getForward().get(keyCode);

		if (name == null) {
			name = (String) GameApp.instance.renderListener.keys.getReverse().get('\0');
		}

		if (name == null) {
			name = "";
		}

		return name;
	}
}
