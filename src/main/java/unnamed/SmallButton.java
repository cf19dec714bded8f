/*
 * Abstract small button with the button5 images; it publishes their width and height as
 * smallButtonWidth and smallButtonHeight.
 */
package unnamed;

public abstract class SmallButton extends ButtonWidget
{
  public static int smallButtonWidth = 0;
  public static int smallButtonHeight = 0;
  
  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button5_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button5_on.png");
  
  static
  {
    smallButtonWidth = offImage.getWidth();
    smallButtonHeight = onImage.getHeight();
  }

  public SmallButton(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    this(parentElement, text, icon, shortPoint, false);
  }

  public SmallButton(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint, boolean toggled)
  {
    // toggled is passed through, so the images set next are darkened when the button starts
    // disabled.
    super(parentElement, text, icon, shortPoint, toggled);
    setBaseImage(onImage);
    setAlternateImage(offImage);
    fontShadow = false;
  }

}
