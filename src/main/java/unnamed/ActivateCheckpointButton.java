/*
 * Button in the checkpoint dialog. When clicked, it charges the checkpoint cost to the current
 * save slot and saves it. It then makes the given checkpoint the player's and returns the screen
 * and scheduler to the running game session.
 */
package unnamed;

public final class ActivateCheckpointButton extends ButtonThree
{
  private final CheckPointSprite checkpoint;
  
  public ActivateCheckpointButton(Element3 parentElement, String text, Bitmap image, GridPoint offset, boolean toggled, CheckPointSprite checkpoint) {
    super(parentElement, text, image, offset, toggled);
    this.checkpoint = checkpoint;
  }

  @Override
  public final void onClick() 
  {
    GameApp.instance.callback.game.onReset();
    SaveGame save = SnormsGame.instance2.options.currentSlot;
    int cost = CheckpointDialog.getCost();
    // The cost comes from a fresh CheckpointDialog.getCost call at click time, not from the figure
    // the dialog displayed.
    save.money -= cost;
    SaveManager2.saveGame(save);
    Player.current.setCheckpoint(checkpoint);
    GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
    SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
    // The spawn time is set one second past the click.
    GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
  }

}
