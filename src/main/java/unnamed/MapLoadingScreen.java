/*
 * Starts a level load in the background behind a loading overlay, then polls it each frame. When
 * the load is done, levels 1 and 41 show a transition screen first; every other level starts the
 * game session directly.
 */
package unnamed;

public final class MapLoadingScreen extends Updatable
{
  private LevelLoader2 loader = null;
  /**
   * Static, so the three-minute log restart limit holds across instances.
   */
  private static long lastDump = 0L;

  @Override
  public final void execute() 
  {
    if (loader == null)
    {
      SnormsGame.instance2.logStep("Preparing map loading");
      SnormsGame.instance2.reload();
      SnormsGame.instance2.openMenu();
      
      SnormsGame.instance2.menu.setOverlay(new LoadingBox());
      
      loader = new LevelLoader2();
      loader.start();
      
      // re-init logger
      if (SnormsGame.instance2.options.saveSlotData != null && SnormsGame.instance2.options.saveSlotData.levelId > 1 && (System.currentTimeMillis() - lastDump > 3 * 60 * 1000))
      {
        // The log restarts only for level ids above 1, and at most once every 180,000 ms.
        lastDump = System.currentTimeMillis();
        Log.stop();
        Log.open();
      }
    }
    
    if (loader.isLoaded())
    {
      System.gc();
      
      if (SnormsGame.instance2.options.saveSlotData != null && SnormsGame.instance2.options.saveSlotData.levelId == 1)
      {
        // Each of these transitions leads into the level instead of start() being called here.
        SnormsGame.instance2.scheduler.action = new TransitionScreen(new TransitionScreen2("transition_start", 1));
      }
      else if (SnormsGame.instance2.options.saveSlotData != null && SnormsGame.instance2.options.saveSlotData.levelId == 41)
      {
        SnormsGame.instance2.scheduler.action = new TransitionScreen(new TransitionScreen2("transition_ep3_middle2", 1));
      }
      else
      {
        start();
      }
      
      // Cleared so the next execute on this instance would start a new load.
      loader = null;
    }
  }

  /**
   * Marks the game as in progress and turns effect skipping on for maps already completed on
   * normal or hard. It clears queued input so menu keys do not reach the game, then installs a new
   * GameSession.
   */
  public static void start() 
  {
    SnormsGame instance = SnormsGame.instance2;
    instance.options.inGame = true;
    
    // skip effects for levels already completed, on normal or on hard
    if (!instance.options.currentSlot.getMap(instance.options.saveSlotData.levelId).completed && !instance.options.currentSlot.getMap(instance.options.saveSlotData.levelId).completedHard)
    {
      MetaScriptCommand.setSkipEffects(false);
    }
    else
    {
      MetaScriptCommand.setSkipEffects(true);
    }
    
    GameApp.instance.renderListener.clearEvents();
    GameApp.instance.scheduler.action = new GameSession();
    System.gc();
  }
}
