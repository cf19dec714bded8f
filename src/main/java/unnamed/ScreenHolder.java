/*
 * Holds the current screen; setScreen stores the given screen and then calls its onExit.
 */
package unnamed;

public final class ScreenHolder {
	
	public ScreenAction screen = null;
	
    public ScreenHolder(final ScreenAction screen) {
        this.screen = screen;
    }
    
    public final void setScreen(final ScreenAction screen) {
        this.screen = screen;
        this.screen.onExit();
    }
    
}
