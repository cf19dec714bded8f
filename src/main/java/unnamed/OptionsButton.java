package unnamed;

/**
 * Main menu button that opens the options. Its art carries the caption, so MainMenu passes
 * empty text, and it has no icon.
 */
public abstract class OptionsButton extends ButtonWidget
{
  private static Bitmap hoverImage = SnormsGame.loadAsset("offline", "ui", "main_menu_options_hover.png");
  private static Bitmap normalImage = SnormsGame.loadAsset("offline", "ui", "main_menu_options.png");

  public OptionsButton(Element3 parentElement, String text, GridPoint shortPoint)
  {
    // No icon and never toggled.
    super(parentElement, text, null, shortPoint, false);
    setBaseImage(normalImage);
    setAlternateImage(hoverImage);
    // Font shadow is off; the caption is drawn in the art.
    fontShadow = false;
  }

}
