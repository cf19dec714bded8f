package unnamed;

/**
 * Run state of the engine: running lets the engine thread step (the editor clears it while a
 * dialog is open), cancelled records a dialog closed by Cancel, and dirty asks for a redraw.
 */
public final class RunFlag {
	public boolean running = true;
	public boolean cancelled = false;
	public boolean dirty = true;
}
