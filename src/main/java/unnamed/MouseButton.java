/*
 * Pointer buttons, each paired with a fixed integer code; NoButton has 0.
 */
package unnamed;

public enum MouseButton
{

  ButtonLeft(1),
  ButtonMiddle(2),
  ButtonRight(3),
  NoButton(0);
  private int code = 0;

  MouseButton(int i)
  {
    this.code = i;
  }

  public final int getCode()
  {
    return this.code;
  }
}
