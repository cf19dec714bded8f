/*
 * Cursor shapes for SnormsGame.setCursor, each loaded from its own image under global/ui.
 */
package unnamed;

public enum CursorType {
	Attack,
	Click,
	NoAction,
	Nothing,
	Reloading,
	Reloading1,
	Reloading2,
	Reloading3;
}
