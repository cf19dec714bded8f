package unnamed;

/**
 * Main menu button that opens the episode choice. Its art carries the caption, so MainMenu
 * passes empty text, and it has no icon. Its size sets the spacing of the main menu column.
 */
public abstract class PlayButton extends ButtonWidget
{
  /**
   * Zero until the class is set up.
   */
  public static int playWidth = 0;
  public static int playHeight = 0;

  private static Bitmap hoverImage = SnormsGame.loadAsset("offline", "ui", "main_menu_play_hover.png");
  private static Bitmap normalImage = SnormsGame.loadAsset("offline", "ui", "main_menu_play.png");

  /**
   * Runs after both images are loaded, since static fields set up in order; the size comes from
   * the normal image.
   */
  static
  {
    playWidth = normalImage.getWidth();
    playHeight = normalImage.getHeight();
  }

  public PlayButton(Element3 parentElement, String text, GridPoint shortPoint)
  {
    super(parentElement, text, null, shortPoint, false);
    setBaseImage(normalImage);
    setAlternateImage(hoverImage);
    fontShadow = false;
  }

}
