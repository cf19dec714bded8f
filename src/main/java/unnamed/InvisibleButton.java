/*
 * Abstract text-less button with 1 by 1 images for both states. Its clickable area comes only from
 * the size passed in.
 */
package unnamed;

public abstract class InvisibleButton extends ButtonWidget
{
  private static Bitmap offImage = new TexturePixmap(1, 1);
  private static Bitmap onImage = new TexturePixmap(1, 1);

  static
  {
    offImage.getWidth();
    onImage.getHeight();
  }

  public InvisibleButton(Element3 parentElement, GridPoint shortPoint, Size size)
  {
    super(parentElement, "", null, shortPoint, false);
    setBaseImage(onImage);
    setAlternateImage(offImage);
    fontShadow = false;
    this.size = size;
  }

}
