/*
 * Outcome of one run: Continue moves on, Wait repeats on the next step, and Stop and Error end the
 * script.
 */
package unnamed;

public enum CommandResult {
	
	Continue,
	Wait,
	Stop,
	Error
	;

}
