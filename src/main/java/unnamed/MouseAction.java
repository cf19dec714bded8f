/*
 * Pointer event kinds carried by MouseInput's action field.
 */
package unnamed;

public enum MouseAction { Move, Down, Up, Wheel}
