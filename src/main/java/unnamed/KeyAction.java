package unnamed;

/**
 * Compatible key events - Pressed and Released.
 */
public enum KeyAction {
	/**
	 * Pressed marks a key held; Released clears it and buffers a record.
	 */
	Pressed,
	Released
}
