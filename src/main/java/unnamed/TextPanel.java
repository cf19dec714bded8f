/*
 * Panel positioned and sized from an IntRect. It paints a translucent dark oval with an outline,
 * then its text with 3 pixels of padding in the selected colour.
 */
package unnamed;

public final class TextPanel extends Panel
{
  public TextPanel(Element3 parentElement, IntRect rect)
  {
    super(parentElement);
    size = new Size((int)rect.getWidth(), (int)rect.getHeight());
    setOffset(GridPoint.obtain(rect.x, rect.y));
    this.padding = new Padding(3, 3, 3, 3);
    color = Colors.selectedColor;
    hAlign = HAlign.Left;
    vAlign = VAlign.Top;
  }

  @Override
  public final void paint(Renderer renderer) 
  {
    renderer.flush();
    renderer.setAlpha(0.6f);
    // The colour 27, 26, 14 is blended at 0.6 alpha.
    renderer.setColorBlended(PooledColor.obtainRgbInt(27, 26, 14), true);
    
    // The dark, see-through background covers the whole panel.
    renderer.fillOval(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
    // draw window frame
    renderer.drawOval(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
    renderer.flush();

    // Text is drawn after the background, so it appears on top.
    drawText(renderer);
  }
  
  
}
