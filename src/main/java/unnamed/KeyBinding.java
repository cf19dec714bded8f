/*
 * Pairs an action name with a key code or a character code; GameSettings.apply uses keyCode when
 * it is positive and charCode otherwise.
 */
package unnamed;

public final class KeyBinding {
	public int charCode;
	public String action;
	public int keyCode;

	public KeyBinding() {
	}

	public KeyBinding(String action, int keyCode) {
		this.action = action;
		this.keyCode = keyCode;
		this.charCode = 0;
	}
}
