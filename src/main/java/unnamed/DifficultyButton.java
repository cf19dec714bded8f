/*
 * Abstract menu button with no icon that uses the difficulty menu's normal and hover images.
 */
package unnamed;

public abstract class DifficultyButton extends ButtonWidget
{ 
  private static Bitmap hoverImage = SnormsGame.loadAsset("offline", "ui", "main_menu_difficulty_hover.png");
  private static Bitmap normalImage = SnormsGame.loadAsset("offline", "ui", "main_menu_difficulty.png");
  
  static
  {
    hoverImage.getWidth();
    normalImage.getHeight();
  }
  
  public DifficultyButton(Element3 parentElement, String text, GridPoint offset) 
  {
    this(parentElement, text, null, offset);
  }
  
  private DifficultyButton(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint) 
  {
    // The icon argument is dropped and null is passed. Since toggled is false, the images are used
    // without darkening.
    super(parentElement, text, null, shortPoint, false);
    setBaseImage(normalImage);
    setAlternateImage(hoverImage);
    // With fontShadow false, ButtonWidget.drawText turns on the shared shadow flag before drawing.
    fontShadow = false;
  }

}
