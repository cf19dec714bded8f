/*
 * Abstract button that replaces the images ButtonWidget sets with the button2 on and off images.
 * It also publishes the off image's width as buttonWidth.
 */
package unnamed;

public abstract class ButtonBase extends ButtonWidget
{
  public static int buttonWidth = 0;
  
  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button2_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button2_on.png");
  
  static
  {
    buttonWidth = offImage.getWidth();
    onImage.getHeight();
  }

  public ButtonBase(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint, boolean toggled)
  {
    // Passes false for toggled whatever the argument, so the superclass never darkens these images
    // and the button starts enabled.
    super(parentElement, text, icon, shortPoint, false);
    setBaseImage(onImage);
    setAlternateImage(offImage);
  }
  
  public ButtonBase(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    this(parentElement, text, icon, shortPoint, false);
  }
  
}
