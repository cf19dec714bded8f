/*
 * Base class for a screen action: subclasses implement handle to draw through a Renderer, while
 * onEnter and onExit default to doing nothing.
 */
package unnamed;

public abstract class ScreenAction {
	public abstract void handle(Renderer graphics2);
	public void onEnter(){}
	public void onExit(){}
}
