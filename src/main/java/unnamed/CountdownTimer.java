/*
 * Counts remaining down by one per execute. At zero or below, it hands the session over to the
 * game controller.
 */
package unnamed;

public final class CountdownTimer extends Updatable
{
  public long remaining = 0;

  @Override
  public final void execute() 
  {
    remaining--;

    if (remaining <= 0)
    {
      GameController gc = SnormsGame.instance2.session.controller;
      SnormsGame.instance2.session.current = gc;
    }
  }

}
