/*
 * Base for the game's dialog windows. It sets the shared layout (0.94 scale, centred top text, 12
 * pixels extra left padding) and draws the title text over the background. Static helpers load
 * window images and icons on first use and keep them for later calls.
 */
package unnamed;

import java.util.HashMap;

public class DialogWindow extends Menu
{
  private static Bitmap mainWindowImage = null;
  
  public static Bitmap getMainWindowImage()
  {
    if (mainWindowImage == null)
    {
      mainWindowImage = SnormsGame.loadAsset("offline", "ui", "main_window.png");
    }

    return mainWindowImage;
  }


  /**
   * Public static slot that subclasses such as CheckpointDialog fill on first use.
   */
  public static Bitmap windowImage = null;
  private static Bitmap dialogWindowImage = null;
  
  /**
   * Raw map from icon name to bitmap; entries are never removed.
   */
  private static HashMap iconCache = new HashMap();
  
  /**
   * Loads ui/<name>.png on the first request for that name and returns the cached bitmap
   * afterwards.
   */
  public static Bitmap getIcon(String name)
  {
    if (!iconCache.containsKey(name))
    {
      iconCache.put(name, SnormsGame.loadAsset("offline", "ui", name + ".png"));
    }

    return (Bitmap)iconCache.get(name);
  }

  public DialogWindow() 
  {
    this.scale = 0.94f;
    this.hAlign = HAlign.Center;
    this.vAlign = VAlign.Top;
    this.color = Colors.selectedColor;
    padding.left += 12;
  }

  @Override
  public void paint(Renderer renderer) 
  {
    FontRenderer.instance.style.shadow = true;
    // Text is drawn after the background paint, so it stays on top.
    super.paint(renderer);
    drawText(renderer);
  }
  
  public static Bitmap getDialogWindowImage()
  {
    if (dialogWindowImage == null)
    {
      dialogWindowImage = SnormsGame.loadAsset("offline", "ui", "dialog_window.png");
    }

    return dialogWindowImage;
  }

  
}
