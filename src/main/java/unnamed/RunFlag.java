package unnamed;

/**
 * Run state of the engine: running lets the engine thread step. The editor clears it while a
 * dialog is open, and a new map, a level choice, Cancel or closing the dialog sets it again.
 */
public final class RunFlag {
	/**
	 * Starts true, so the engine thread steps until a dialog clears the flag.
	 */
	public boolean running = true;
}
