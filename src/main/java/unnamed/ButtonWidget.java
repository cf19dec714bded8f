/*
 * Base for the menu buttons. It paints a two-state image with centred text and an optional icon,
 * plays a click sound and forwards activation to the subclass's onClick. The toggled flag marks a
 * disabled button: it is created grey and unfocusable, its images are darkened when set, it cannot
 * be selected and it ignores clicks. Subclasses call setBaseImage and setAlternateImage after this
 * constructor, so the toggled value at that moment decides whether their images get darkened.
 */
package unnamed;

public abstract class ButtonWidget extends TileSprite
{
  /**
   * Static, so one timestamp throttles the click sound across every button.
   */
  private static long lastClickTime = 0L;
  
  public static int buttonWidth = 0;
  public static int buttonHeight = 0;

  private static Bitmap offImage = SnormsGame.loadAsset("offline", "ui", "button_off.png");
  private static Bitmap onImage = SnormsGame.loadAsset("offline", "ui", "button_on.png");
  
  public boolean clickSoundEnabled = true;

  public boolean fontShadow = false;
  private static PooledColor shadowColor = PooledColor.obtainRgbaInt(50, 50, 50, 160);
  
  public boolean toggled;

  private final PooledColor textColor;
  
  static
  {
    buttonWidth = offImage.getWidth();
    // The height is the on image's height plus 12 pixels.
    buttonHeight = onImage.getHeight() + 12;
  }

  public ButtonWidget(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint, boolean toggled)
  {
    super(parentElement);
    this.textColor = PooledColor.obtainRgbInt(220, 220, 220);
    this.toggled = toggled;
    offset2 = GridPoint.obtain(4, 4);
    alpha = 0.5f;
    color2 = Colors.baseColor;
    overlayImage = icon;
    if (overlayImage != null)
    {
      // The icon's left offset and width, plus 4, are added to the left padding. For example,
      // offset 4 and a 16-pixel icon add 4 + 16 + 4 = 24.
      padding.left += (offset2.posX + overlayImage.getWidth()) + 4;
    }
    setOffset(shortPoint);
    setText(text);
    setBaseImage(onImage);
    setAlternateImage(offImage);
    padding = new Padding(0, 0, 3, 3);
    color = Colors.baseColor;
    hAlign = HAlign.Center;
    vAlign = VAlign.Center;

    // A button built as toggled cannot take focus and draws in grey.
    if (toggled)
    {
      focusable = false;
      color = PooledColor.GRAY;
      color2 = PooledColor.GRAY;
    }
  }
  
  public ButtonWidget(Element3 parentElement, String text, Bitmap icon, GridPoint shortPoint)
  {
    this(parentElement, text, icon, shortPoint, false);
  }

  @Override
  public final void activate()
  {
    super.activate();

    if (!toggled)
    {
      // The sound plays at most once per 1000 ms over all buttons. Clicks at 0 ms and 600 ms both
      // run onClick, but only the first one plays the sound.
      if (clickSoundEnabled && (System.currentTimeMillis() - lastClickTime > 1000))
      {
        GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_button_01");
        lastClickTime = System.currentTimeMillis();
      }

      // Disabled buttons ignore clicks entirely; subclasses define the action in onClick.
      onClick();
    }
  }
  
  public abstract void onClick();

  @Override
  public void paint(Renderer renderer) 
  {
    if (toggled)
    {
      renderer.setColor(shadowColor);
    }
    
    // Only the four listed button families get the light grey text colour (220, 220, 220), and
    // only while unselected.
    if ((this instanceof ButtonBase || this instanceof ButtonThree || this instanceof OfflineButtonA || this instanceof SmallButton) && !selected)
    {
      renderer.setColor(textColor);
    }
    
    super.paint(renderer);
  }
  
  /**
   * The image is darkened only if the button is toggled at the time of the call. A later
   * setToggled does not redo the images.
   */
  @Override
  public final void setBaseImage(Bitmap image)
  {
    if (toggled)
    {
      super.setBaseImage(ButtonWidget.darkenImage(image));
    }
    else
    {
      super.setBaseImage(image);
    }
  }

  /**
   * Returns a greyscale copy overlaid with 30% black on every fourth diagonal of opaque pixels. A
   * pixel is hit when py % 4 equals px % 4, so (0,0), (1,1) and (5,1) are darkened but (2,0) is
   * not.
   */
  private static Bitmap darkenImage(Bitmap image)
  {
    Bitmap darkImage = ImageUtils.toGrayscale(image);
    Renderer renderer = Renderer.createFor(darkImage);
    renderer.setColor(PooledColor.BLACK);
    renderer.setAlpha(0.3f);
    
    for (int py = 0; py < image.getWidth(); py++)
    {
      for (int px = 0; px < image.getHeight(); px++)
      {
        int rgb = renderer.getPixel(py, px);
        PooledColor color = PooledColor.obtainRgba8888(rgb);
        
        if (color.getAlphaValue() == 255 && py % 4 == px % 4)
        {
          // diagonal pattern over opaque pixels
          renderer.drawPixel(py, px);
        }
      }
    }

    return darkImage;
  }
  
  @Override
  public final void setAlternateImage(Bitmap image)
  {
    if (toggled)
    {
      super.setAlternateImage(ButtonWidget.darkenImage(image));
    }
    else
    {
      super.setAlternateImage(image);
    }
  }
  
  /**
   * While toggled, selection requests are dropped, so a disabled button never highlights.
   */
  @Override
  public final void setSelected(boolean value)
  {
    if (!toggled)
    {
      super.setSelected(value);
    }
  }

  @Override
  public final void drawText(Renderer renderer)
  {
    // The shadow flag lives on the shared font style, so setting it here affects later text drawn
    // by other elements too.
    if (!fontShadow)
    {
      FontRenderer.instance.style.shadow = true;
    }

    if (toggled)
    {
      renderer.setAlpha(0.5f);
    }

    super.drawText(renderer);
  }

  public final boolean isToggled() 
  {
    return toggled;
  }

  /**
   * Only focusability follows the flag. Colours and images set at construction stay as they were.
   */
  public final void setToggled(boolean value) 
  {
    toggled = value;

    if (value)
    {
      focusable = false;
    }
    else
    {
      focusable = true;
    }
  }

}
