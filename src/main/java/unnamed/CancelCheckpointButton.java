/*
 * Cancel button of the checkpoint dialog, created toggled (disabled). When clicked, it records the
 * time in CheckPointSprite.lastActivationTime and returns to the game session without charging or
 * saving.
 */
package unnamed;

final class CancelCheckpointButton extends ButtonThree
{
  CancelCheckpointButton(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    super(parentElement, text, icon, shortPoint, true);
  }

  @Override
  public final void onClick() 
  {
    CheckPointSprite.lastActivationTime = System.currentTimeMillis();
    GameApp.instance.callback.game.onReset();
    GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
    SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
    GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
  }

}
