package unnamed;

/**
 * Small square button drawn with the button4 art, used for the scroll arrows and the entries of
 * the custom map list.
 */
public abstract class ButtonFour extends ButtonWidget
{
  public static int button4Width = 0;
  public static int button4Height = 0;

  /**
   * Static initializers run in textual order, so both images are loaded before the block below
   * reads them.
   */
  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button4_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button4_on.png");

  static
  {
    // The width comes from the off image and the height from the on image, so both images should
    // share one size.
    button4Width = offImage.getWidth();
    button4Height = onImage.getHeight();
  }

  public ButtonFour(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    super(parentElement, text, icon, shortPoint, false);
    setBaseImage(onImage);
    setAlternateImage(offImage);
  }

}
