/*
 * Checkbox element whose label sits right of a four-state texture (plain, hover, on, hover-on).
 * The public constructor runs the private one first, so textures and padding exist before the
 * text, state and offset are applied.
 */
package unnamed;

public class CheckboxWidget extends TexturedTile
{
  public CheckboxWidget(Element3 parentElement, String text, boolean selected, GridPoint shortPoint)
  {
    this(parentElement);
    
    setText(text);
    setSelected2(selected);
    setOffset(shortPoint);
  }
  
  private CheckboxWidget(Element3 parentElement)
  {
    super(parentElement);
    defaultTexture = SnormsGame.loadAsset("offline", "ui", "checkbox.png");
    padding.left += defaultTexture.getWidth();
    powerTexture = SnormsGame.loadAsset("offline", "ui", "checkbox_hover.png");
    selectedTexture = SnormsGame.loadAsset("offline", "ui", "checkbox_on.png");
    selectedPowerTexture = SnormsGame.loadAsset("offline", "ui", "checkbox_hover_on.png");
    // Replaces the padding object, so the label starts 28 pixels from the left.
    padding = new Padding(28, 3, 0, 0);
    color = Colors.hoverColor;
    hAlign = HAlign.Left;
    vAlign = VAlign.Center;
  }

  /**
   * Clears the selection and sets hidden. While hidden, the label is drawn grey and activate no
   * longer flips the box.
   */
  public final void check()
  {
    setSelected2(false);

    hidden = true; 
  }

  /**
   * Only clears hidden; the selection cleared by check stays false.
   */
  public final void uncheck()
  {
    hidden = false;
  }

  @Override
  public void activate()
  {
    super.activate();

    // The box flips only when it is neither hidden nor highlighted.
    if (!hidden && !highlighted)
    {
      setSelected2(!selected2);
    }
  }

  @Override
  public final void drawText(Renderer renderer)
  {
    // The shared font colour is saved and restored, so the grey does not spill onto text drawn
    // afterwards.
    PooledColor oldColor = FontRenderer.instance.style.color;

    if (hidden)
    {
      FontRenderer.instance.style.color = PooledColor.GRAY;
    }

    super.drawText(renderer);

    FontRenderer.instance.style.color = oldColor;
  }

}
