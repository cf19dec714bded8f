/*
 * Text label drawn with the shared font shadow on, in the hover colour, aligned top left.
 */
package unnamed;

public class OverridableLabel extends TextElement
{
  public boolean alwaysHit = false;
  
  public OverridableLabel(Element3 parent, String text, GridPoint shortPoint)
  {
    super(parent);
    FontRenderer.instance.style.shadow = true;
    setText(text);
    setOffset(shortPoint);
    color = Colors.hoverColor;
    hAlign = HAlign.Left;
    vAlign = VAlign.Top;
  }

  @Override
  public void drawText(Renderer renderer)
  {
    FontRenderer.instance.style.shadow = true;
    super.drawText(renderer);
  }
  
  /**
   * alwaysHit forces the label to count as active; CheckpointDialog sets it on its description.
   */
  @Override
  public final boolean isActive()
  {
    if (alwaysHit)
    {
      return true;
    }
    
    return super.isActive();
  }
  
}
