/*
 * Starts a SoundLoader on the first execute and checks it every frame. Once it has loaded, this
 * loads tile textures and the text bundle, then switches the scheduler to a GameScreen on the
 * start screen and runs it once at once.
 */
package unnamed;

public final class LoadingScreen2 extends Updatable
{
  private SoundLoader loader = null;

  @Override
  public final void execute() 
  {
    if (loader == null)
    {
      loader = new SoundLoader();
      loader.start();
    }

    if (loader.isLoaded())
    {
      GameApp.instance.logStep("Loading game model");
      Tile.loadOfflineTexture();
      try
      {
        SnormsGame.instance2.getTextBundle();
      }
      catch (Exception e) 
      {
        e.printStackTrace();
        // If the text bundle fails, this returns without switching. The next frame repeats the
        // texture and bundle loading.
        return;
      }
      SnormsGame.instance2.scheduler.action = new GameScreen(GameScreen2.createStartScreen());
      SnormsGame.instance2.scheduler.action.execute();
    }
  }

}
