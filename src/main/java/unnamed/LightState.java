/*
 * Four light states: None, Reset, Queued and Light.
 */
package unnamed;

public enum LightState {
	None,

	Reset,

	Queued,

	Light
}
