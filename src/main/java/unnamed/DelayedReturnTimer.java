/*
 * Waits 15 executes, then returns from the overlay menu to the game when any key arrives. The
 * queue is cleared on frame 15, so keys pressed earlier are dropped.
 */
package unnamed;

public final class DelayedReturnTimer extends Updatable
{
  private long frames = 0;

  @Override
  public final void execute() 
  {
    frames++;

    if (frames == 15)
    {
      // clear input queue
      GameApp.instance.renderListener.clearEvents();
    }

    if (frames >= 15)
    {
      KeyRecord confirm = GameApp.instance.renderListener.pollEvent();

      // On a key, it makes the controller the session's current updatable, removes the menu
      // overlay and discards pending mouse events.
      if (confirm != null)
      {
        // return to game
        GameController gc = SnormsGame.instance2.session.controller;
        SnormsGame.instance2.session.current = gc;
        SnormsGame.instance2.menu.setOverlay(null);
        InputController raw = (InputController)GameApp.instance.callback.game;
        raw.events.clear();
      }
    }
  }

}
