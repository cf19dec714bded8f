/*
 * Waits 30 executes, clearing the input queue on the 30th. From the 31st on, any key disposes the
 * app and exits with status 1; anything thrown by System.exit is swallowed.
 */
package unnamed;

public final class ForcedExitTimer extends Updatable
{
  private long elapsed = 0;

  @Override
  public final void execute() 
  {
    elapsed++;

    if (elapsed == 30)
    {
      // clear input queue
      GameApp.instance.renderListener.clearEvents();
    }

    if (elapsed > 30)
    {
      KeyRecord confirm = GameApp.instance.renderListener.pollEvent();

      if (confirm != null)
      {
        GameApp.instance.dispose();
        
        try
        {
          System.exit(1);
        }
        catch (Throwable e) {
          // no-op
        }
      }
    }
  }

}
