/*
 * Image element sized to its bitmap's width and height, placed at the given offset and optionally
 * flipped.
 */
package unnamed;

public class ImageWidget extends ImageElement
{
  public ImageWidget(Element3 parentElement, Bitmap image, boolean flip, GridPoint shortPoint)
  {
    super(parentElement);
    this.image = image;
    this.size = new Size(image.getWidth(), image.getHeight());
    setOffset(shortPoint);
    this.flip = flip;
  }

}
