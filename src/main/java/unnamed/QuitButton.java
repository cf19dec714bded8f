package unnamed;

/**
 * Main menu button that leaves the game. Its art carries the caption, so MainMenu passes
 * empty text, and it has no icon.
 */
public abstract class QuitButton extends ButtonWidget
{
  private static Bitmap hoverImage = SnormsGame.loadAsset("offline", "ui", "main_menu_quit_hover.png");
  private static Bitmap normalImage = SnormsGame.loadAsset("offline", "ui", "main_menu_quit.png");

  public QuitButton(Element3 parentElement, String text, GridPoint shortPoint)
  {
    // No icon and never toggled; the font shadow is off, as the caption is drawn in the art.
    super(parentElement, text, null, shortPoint, false);
    setBaseImage(normalImage);
    setAlternateImage(hoverImage);
    fontShadow = false;
  }

}
