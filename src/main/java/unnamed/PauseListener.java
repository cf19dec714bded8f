/*
 * Checks one key per execute. On "pause" it collects garbage, pauses sound, makes the game
 * controller current, removes the menu overlay and discards pending mouse events. Any other key
 * taken from the queue here is dropped.
 */
package unnamed;

public final class PauseListener extends Updatable
{
  @SuppressWarnings("unused")
  private StringBuffer buffer = new StringBuffer();

  @Override
  public final void execute()
  {
    KeyRecord key = GameApp.instance.renderListener.pollEvent();

    if (key != null && key.getKeyName().equals("pause"))
    {
      GameApp.collectGarbage();
      
      GameApp.instance.getSoundPlayer().onPause();
      
      GameController gc = SnormsGame.instance2.session.controller;
      SnormsGame.instance2.session.current = gc;
      SnormsGame.instance2.menu.setOverlay(null);
      InputController raw = (InputController)GameApp.instance.callback.game;
      raw.events.clear(); 
    }
  }
}
