/*
 * Full-screen credits dialog that shows a transition image and an Ok button. A click returns to
 * the main menu only after two seconds have passed; a key press returns at once.
 */
package unnamed;

public final class CreditsDialog extends DialogWindow
{
  /**
   * Loaded on the first construction and reused by later dialogs.
   */
  private static Bitmap creditsImage = null;
 
  public CreditsDialog() 
  {
    if (creditsImage == null)
    {
      creditsImage = SnormsGame.loadAsset("offline", "transitions", "transition_ep3_end_5.png");
    }
    lastCreditsTick = System.currentTimeMillis();
    setBackground(creditsImage);
    setText(SnormsGame.getText("menu_credits"));
    
    centerOnScreen();

    // Centred horizontally, then shifted 100 pixels right, 40 pixels above the bottom edge.
    QuitButton2 btnQuit = new QuitButton2(this, "Ok", DialogWindow.getIcon("icon_arrow_2w"), 
                         GridPoint.obtain((getSize().width - ButtonThree.button3Width) / 2 + 100, getSize().height - 40));
    addChild(btnQuit);
    select(0);
  }
  
  static void returnToMenu()
  {
    // Replaces the current GameScreen's root with a new MainMenu.
    GameScreen.getInstance().setRoot(new MainMenu());
  }

  private void centerOnScreen()
  {
    setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, 
                               (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
  }

  private long lastCreditsTick = System.currentTimeMillis();
  
  @Override
  public final void activateAt(GridPoint value) 
  {
    long now = System.currentTimeMillis();
    
    // prevent accidental exit -- user should view credits for at least 2s
    if (now - lastCreditsTick > 2000)
    {
      lastCreditsTick = now;
      returnToMenu();
    }
  }

  @Override
  public final void onKey(String keyName) 
  {
    // Key presses skip the two-second guard.
    returnToMenu();
  }

  @Override
  public final void invalidateCache() {
    super.invalidateCache();
    centerOnScreen();
  }

  @Override
  public final void paint(Renderer renderer) 
  {
    // The image is centred on the scene bounds, not on the dialog. super.paint is not called here,
    // so only the image is drawn by this method.
    int x = (GameApp.instance.sceneManager.getBounds().width - creditsImage.getWidth()) / 2;
    int y = (GameApp.instance.sceneManager.getBounds().height - creditsImage.getHeight()) / 2;
    
    renderer.drawImageAt(creditsImage, x, y);
  }
  
}
