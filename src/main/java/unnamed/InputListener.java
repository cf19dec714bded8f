/*
 * Base for pointer-event handlers; subclasses implement handle, may override onReset.
 */
package unnamed;

public abstract class InputListener
{

  public InputListener()
  {
  }

  public void onReset()
  {
  }

  public abstract void handle(MouseInput input);
}
