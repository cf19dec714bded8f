/*
 * Per-frame driver for menu screens. Each execute first steps the global engine. On the first
 * frame after initialisation with no map loaded, it loads a default level behind the menu; while
 * that level is locked it steps the world lists and pins the camera. It then feeds one key, one
 * gamepad key, click counts, pointer moves, a resize and one mouse event to the root menu, and
 * renders it last so the frame shows this frame's input. setRoot swaps the menu and wraps it in a
 * new GameplayScreen.
 */
package unnamed;

public final class GameScreen extends Updatable
{
  /**
   * Holds the most recently constructed screen.
   */
  private static GameScreen instance = null;
  /**
   * Static frame counter; it drives the every-30 and every-2 schedules below.
   */
  private static long tick = 0;
  
  private Menu rootWidget;
  private GridPoint lastPointer = null;
  private Size lastSize = null;

  private GameplayScreen gameplayScreen;
  
  private boolean keepState = true;
  public static boolean initialized = false;

  public static GameScreen getInstance()
  {
    return instance;
  }

  public GameScreen(Menu root)
  {
    this(root, true);
  }

  public GameScreen(Menu root, boolean keepState)
  {
    Log.start();
    instance = this;
    this.keepState = keepState;
    lastSize = GameApp.instance.sceneManager.getDimensions();

    setRoot(root);
  }

  @Override
  public final void execute() 
  {
    tick++;
    SnormsGame.instance2.globalEngine.update(1.0f);
    SnormsGame.instance2.setCursor(CursorType.Nothing);

    if (initialized)
    {
      // Runs when no map exists yet. It creates an empty save slot if none is set, marks a fresh
      // level as locked and loads the default save data.
      if (VoxelMap.instance == null)
      {
        SnormsGame.instance2.logStep("Init");
        Log.start();
        
        if (SnormsGame.instance2.options.currentSlot == null)
        {
          SaveGame data = new SaveGame();
          SnormsGame.instance2.options.currentSlot = data;
        }
        
        LevelInfo level = new LevelInfo();
        level.locked = true;
        SnormsGame.instance2.options.saveSlotData = level;

        LevelLoader2 loader = new LevelLoader2();
        
        loader.load(SaveManager.createDefaultSaveData());
        VoxelMap.instance.markAllChunks();

        Enemy.teamKills.put("A", 0);
        Enemy.teamKills.put("B", 0);
        
        Log.start();
      }
      
      if (SnormsGame.instance2.options.saveSlotData.locked)
      {
        // Runs on ticks 1, 31, 61 and so on. It disables particles and moves the camera to (64 +
        // width*32, height*16); a 20 by 10 map gives (704, 160).
        if (tick % 30 == 1)
        {
          Particle.maxCount = 0;
          SnormsGame.instance2.renderer.setPosition(GridPoint.obtain(64 + (VoxelMap.instance.size.width << 5), VoxelMap.instance.size.height << 4), true);
        }

        GameApp.instance.listC.update(1.0f);

        // these are updated every second frame at double speed
        if (tick % 2 == 0)
        {
          GameApp.instance.listT.update(2.0f);
          GameApp.instance.listB.update(2.0f);
          GameApp.instance.group.update(2.0f);
        }
      }
    }

    KeyRecord rec = GameApp.instance.renderListener.pollEvent();

    if (rec != null)
    {
      // The same key goes to onEvent and then to onKey.
      rootWidget.onEvent(rec);
      rootWidget.onKey(rec.getKeyName());
    }

    String gpKey = GamepadInput.pollGamepad();

    if (gpKey != null)
    {
      rootWidget.onKey(gpKey);
    }

    if (GameApp.instance.callback.pointer.clickCount != 0)
    {
      int key = GameApp.instance.callback.pointer.clickCount;
      
      Menu m = rootWidget;
      
      // The pending click count goes to every direct child of the root. It is then reset to 0, so
      // each batch is delivered once.
      for(int i = 0; i < m.children.size(); i++)
      {
        Element3 view = (Element3)m.children.get(i);
        view.onValue(key);
      }

      GameApp.instance.callback.pointer.clickCount = 0;
    }
    
    if (GameApp.instance.callback.pointer != null)
    {
      GridPoint currentPoint = GameApp.instance.callback.pointer.getScaledPosition();

      // The menu reselects only when the pointer actually moved. The previous point is released
      // and a copy of the new one is stored.
      if (lastPointer == null || !lastPointer.sameAs(currentPoint))
      {
        if (lastPointer != null)
        {
          lastPointer.release();
        }
        lastPointer = currentPoint.copy();
        
        rootWidget.selectAt(currentPoint);
      }
    }
    
    // The root's cached layout is invalidated whenever the scene dimensions change.
    if (GameApp.instance.sceneManager.getDimensions() != null && (lastSize == null || !GameApp.instance.sceneManager.getDimensions().equals(lastSize)))
    {
      lastSize = GameApp.instance.sceneManager.getDimensions();
      rootWidget.invalidateCache();
    }
    
    InputController controller = (InputController) GameApp.instance.callback.game;
    
    // At most one mouse event is taken per frame; non-left buttons are popped and dropped.
    if (controller.events.size() > 0) 
    {
      MouseInput evt = (MouseInput) controller.events.pop();
      
      if (evt != null && evt.getButton() == MouseButton.ButtonLeft) {
        rootWidget.activateAt(evt.getScaledPosition());
      }
    } 

    rootWidget.render();
  }

  public final void setRoot(Menu root)
  {
    rootWidget = root;
    boolean keep = keepState;
    
    // A new GameplayScreen is built for every root and handed to the audio system's screen.
    gameplayScreen = new GameplayScreen(root);
    GameApp.instance.audio.setScreen(gameplayScreen);
  }

}
