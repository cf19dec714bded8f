/*
 * Per-frame driver for a transition menu. The constructor puts the root inside a WorldScreen on
 * the audio system's screen. Each execute passes one key, one gamepad key and any pointer move to
 * the root, invalidates its layout when the scene is resized, and activates it on a left mouse
 * click. Unlike GameScreen, it does not step the world, forward click counts or call render on the
 * root.
 */
package unnamed;

public final class TransitionScreen extends Updatable
{
  private long ticks = 0;
  
  private Menu root;
  private GridPoint lastPointer = null;
  private Size lastSize = null;
  
  private WorldScreen worldScreen;

  public TransitionScreen(Menu rootElement)
  {
    lastSize = GameApp.instance.sceneManager.getDimensions();
    root = rootElement;

    worldScreen = new WorldScreen(root);
    GameApp.instance.audio.setScreen(worldScreen);
  }

  @Override
  public final void execute() 
  {
    ticks++;

    KeyRecord rec = GameApp.instance.renderListener.pollEvent();

    if (rec != null)
    {
      // The same key goes to onEvent and then to onKey.
      root.onEvent(rec);
      root.onKey(rec.getKeyName());
    }

    String gpKey = GamepadInput.pollGamepad();

    if (gpKey != null)
    {
      root.onKey(gpKey);
    }

    if (GameApp.instance.callback.pointer != null)
    {
      GridPoint currentPoint = GameApp.instance.callback.pointer.getScaledPosition();

      // The menu reselects only when the pointer position changes.
      if (lastPointer == null || !lastPointer.sameAs(currentPoint))
      {
        lastPointer = currentPoint;
        root.selectAt(currentPoint);
      }
    }
    
    if (GameApp.instance.sceneManager.getDimensions() != null && (lastSize == null || !GameApp.instance.sceneManager.getDimensions().equals(lastSize)))
    {
      lastSize = GameApp.instance.sceneManager.getDimensions();
      root.invalidateCache();
    }
    
    InputController controller = (InputController) GameApp.instance.callback.game;
    
    // At most one mouse event is taken per frame; non-left buttons are popped and dropped.
    if (controller.events.size() > 0) 
    {
      MouseInput evt = (MouseInput) controller.events.pop();
      
      if (evt != null && evt.getButton() == MouseButton.ButtonLeft) {
        root.activateAt(evt.getScaledPosition());
      }
    } 

  }

}
