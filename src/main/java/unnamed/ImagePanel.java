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
    // The clip uses the panel's offset and size; the earlier flush keeps already queued drawing
    // out of the clip.
    renderer.flush();
    renderer.setColor(PooledColor.BLACK);
    renderer.setLineWidth(0.6f);
    
    renderer.clipRect(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
    renderer.flush();
    
  }
  
  
}
