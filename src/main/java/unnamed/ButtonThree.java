package unnamed;

/**
 * Window button drawn with the button3 art: back, save, resume and the other actions along the
 * bottom of a dialog. Subclasses give the action in onClick.
 */
public abstract class ButtonThree extends ButtonWidget
{
  public static int button3Width = 0;
  public static int button3Height = 0;

  /**
   * Static initializers run in textual order. The block below reads these fields, so it must stay
   * after them.
   */
  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button3_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button3_on.png");

  static
  {
    // The width comes from the off image and the height from the on image, so both images should
    // share one size.
    button3Width = offImage.getWidth();
    button3Height = onImage.getHeight();
  }

  public ButtonThree(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    // Not toggled, so the button starts enabled.
    this(parentElement, text, icon, shortPoint, false);
  }

  /**
   * The art is applied after the super constructor, so a toggled (disabled) button shows these
   * images darkened.
   */
  public ButtonThree(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint, boolean toggled)
  {
    super(parentElement, text, icon, shortPoint, toggled);
    setBaseImage(onImage);
    setAlternateImage(offImage);
  }

}
