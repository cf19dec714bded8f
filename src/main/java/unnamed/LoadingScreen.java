/*
 * Loading screen whose constructor resets the last frame index and loads the two logos into static
 * fields once. Each frame draws the main logo, if it loaded, centred on the view rect. It then
 * draws "...Loading..." 60 pixels above the bottom of the bounds and "Please wait" 24 pixels
 * lower, both centred and shadowed.
 */
package unnamed;

public final class LoadingScreen extends ScreenAction
  {
    public static Bitmap
            sideLogo = null;
    private static Bitmap
            mainLogo = null;

    @Override
    public final void onExit()
      {
        super.onExit();
        GameApplication.lastFrameIndex = 0;

      }

    public LoadingScreen()
      {
        GameApplication.lastFrameIndex = 0;
        // Each logo loads only while its static is null, so later instances reuse it.
        if (mainLogo == null)
          mainLogo = SnormsGame.loadAsset("offline", "ui", "logo-microbasic-medium-blackbckg.png");
        if (sideLogo == null)
          sideLogo = SnormsGame.loadAsset("offline", "ui", "logo_snorms_side.png");
      }

    private float
            spin = 0.f;

    @Override
    public final void handle(final Renderer parentBatch)
      {
        parentBatch.setColor(PooledColor.WHITE);
        if (mainLogo != null)
          {
            spin += 0.01f;
            parentBatch.drawImageAt(mainLogo, GameApp.instance.sceneManager.getViewRect().width / 2 - mainLogo.getWidth() / 2,
            GameApp.instance.sceneManager.getViewRect().height / 2 - mainLogo.getHeight() / 2);
          }

        FontRenderer.instance.style.color = PooledColor.WHITE;
        FontRenderer.instance.style.shadow = true;
        int i = GameApp.instance.sceneManager.getBounds().height - 60;
        FontRenderer.instance.drawCentered("...Loading...", GameApp.instance.sceneManager.getBounds().width / 2, (i), parentBatch);
        i += 24;
        FontRenderer.instance.drawCentered("Please wait", GameApp.instance.sceneManager.getBounds().width / 2, (i), parentBatch);
        // Shadow is switched back off because the font style is shared with other screens.
        FontRenderer.instance.style.shadow = false;
      }

    public static void preload()
      {
      }
  }
