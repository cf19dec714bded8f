package unnamed;

/**
 * Large menu button drawn with the button6 art: the choices of the difficulty, game mode and
 * options menus. Subclasses give the action in onClick.
 */
public abstract class OfflineButtonA extends ButtonWidget
{
  public static int buttonWidth = 0;
  public static int buttonHeight = 0;

  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button6_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button6_on.png");

  /**
   * Static fields set up in order, so both images are loaded before this block reads them.
   */
  static
  {
    // The width comes from the off image and the height from the on image.
    buttonWidth = offImage.getWidth();
    buttonHeight = onImage.getHeight();
  }

  public OfflineButtonA(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    this(parentElement, text, icon, shortPoint, false);
  }

  /**
   * The art is applied after the super constructor, so a toggled (locked) button shows these
   * images darkened.
   */
  public OfflineButtonA(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint, boolean toggled)
  {
    super(parentElement, text, icon, shortPoint, toggled);
    // The on image is the base and the off image the alternate.
    setBaseImage(onImage);
    setAlternateImage(offImage);
  }

}
