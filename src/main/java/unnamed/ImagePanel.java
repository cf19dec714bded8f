/*
 * Panel positioned and sized from an IntRect. It paints only a black oval at 0.6 alpha filling its
 * bounds, and draws no text.
 */
package unnamed;

public final class ImagePanel extends Panel
{
  public ImagePanel(Element3 parentElement, IntRect rect)
  {
    super(parentElement);
    size = new Size((int)rect.getWidth(), (int)rect.getHeight());
    setOffset(GridPoint.obtain(rect.x, rect.y));
  }

  @Override
  public final void paint(Renderer renderer) 
  {
    // The dark, see-through fill uses the panel's offset and size.
    renderer.flush();
    renderer.setColor(PooledColor.BLACK);
    renderer.setAlpha(0.6f);
    
    renderer.fillOval(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
    renderer.flush();
    
  }
  
  
}
