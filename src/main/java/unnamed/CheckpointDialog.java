/*
 * Modal dialog that offers to activate a checkpoint for a price. getCost derives the price from
 * the level's recommended level and the player's scale. The constructor compares the price with
 * the slot's money and builds a description label, an activate button (disabled when unaffordable
 * or already active) and a cancel button. Cancel starts disabled and is enabled by render one
 * second after the dialog opens. invalidateCache re-centres the window after the scene is resized.
 */
package unnamed;

public final class CheckpointDialog extends DialogWindow
{
  private final ButtonThree btnCancel;
  
  /**
   * Computes cost = (30 + recommendedLevel^1.7) * 0.33 * player scale, truncated to int. For level
   * 10 and scale 1: 10^1.7 ≈ 50.12, so (30 + 50.12) * 0.33 ≈ 26.44, giving 26.
   */
  static int getCost()
  {
    double cost = 30.0 + Math.pow(SnormsGame.instance2.options.saveSlotData.recommendedLevel, 1.7f);
    
    float actorCount = Player.current.getScale();
    
    cost *= (0.33f * actorCount);
    return (int) cost;
  }

  public CheckpointDialog(CheckPointSprite checkpoint) 
  {
    if (windowImage == null)
    {
      windowImage = SnormsGame.loadAsset("offline", "ui", "mainsmall_window.png");
    }
    setBackground(windowImage);
    
    setText("Checkpoint");

    centerOnScreen();

    SaveGame save = SnormsGame.instance2.options.currentSlot;
    int cost = getCost();
    // When the player already has a different checkpoint, the displayed cost becomes 0.
    boolean sameActiveSp = checkpoint == Player.current.checkpoint;
    
    if (Player.current.checkpoint != null && !sameActiveSp)
    {
      cost = 0;
    }
    
    // With too little money, or when this checkpoint is already active, the activate button is
    // created toggled, which means disabled.
    boolean valid = save.money >= cost;
    
    // %1 in the tooltip text is replaced by the cost and %2 by the current money.
    String desc = SnormsGame.getText("tooltip_activatecp").replace("%1", String.valueOf(cost)).replace("%2", "" + save.money);
    
    OverridableLabel description = new OverridableLabel(this, desc, GridPoint.obtain(30, 60));
    
    description.alwaysHit = true;
    description.size = new Size(276, 200);
    addChild(description);

    String caption = SnormsGame.getText("menu_activate");
    if (sameActiveSp) 
    {
      caption = SnormsGame.getText("menu_activated");
    }
    
    
    // Placed left of centre by one button width plus 15 pixels, with its bottom 10 pixels above
    // the window's bottom edge.
    ActivateCheckpointButton btnActivate = new ActivateCheckpointButton(this, 
        caption,
        DialogWindow.getIcon("icon_save"), 
        GridPoint.obtain(getSize().width / 2 - ButtonThree.button3Width - 15, getSize().height - (ButtonThree.button3Height + 10)),
        sameActiveSp || !valid,
        checkpoint);
    addChild(btnActivate);
    
    // CancelCheckpointButton always passes toggled true, so this button starts disabled until
    // render enables it.
    btnCancel = new CancelCheckpointButton(this, 
        SnormsGame.getText("menu_cancel"),
        DialogWindow.getIcon("icon_arrow_2w"), 
        GridPoint.obtain(getSize().width / 2 + 15, getSize().height - (ButtonThree.button3Height + 10)));
    
    addChild(btnCancel);
    select(1);
  }
  
  private void centerOnScreen()
  {
    setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
  }

  /**
   * Re-centres after a size change, because the offset was computed from the old scene bounds.
   */
  @Override
  public final void invalidateCache()
  {
    super.invalidateCache();
    centerOnScreen();
  }
  
  /**
   * Set when the instance is created; render measures its one-second delay from this value.
   */
  private final long openTime = System.currentTimeMillis();
  
  @Override
  public final void render()
  {
    super.render();
    
    // enable the cancel button once the dialog has been open for a second
    long delta = System.currentTimeMillis() - openTime;
    if (delta > 1000) 
    {
      btnCancel.setToggled(false);
    }
  }
  
}
