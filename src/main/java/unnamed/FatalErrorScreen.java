/*
 * Shows a fatal error on a full-screen black background. Each handle call draws, in white, a fixed
 * heading, the error's toString, two advice lines and the error's stack trace. The trace is
 * printed into a string and wrapped into lines stacked downward from q.y + 160. The throwable is
 * stored at construction and read on every frame, so the trace is rebuilt each time. Leaving the
 * screen resets the application's last frame index to zero.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public final class FatalErrorScreen extends ScreenAction
  {
    private final Throwable error;

    public FatalErrorScreen(final Throwable error)
      {
        this.error = error;
      }

    @Override
    public final void onExit()
      {
        super.onExit();
        GameApplication.lastFrameIndex = 0;
      }

    @Override
    public final void handle(final Renderer r)
      {
        FontRenderer.instance.style.shadow = false;
        r.setColor(PooledColor.BLACK);
        r.fillRect(0, 0, GameApp.instance.sceneManager.getBounds().width,
        GameApp.instance.sceneManager.getBounds().height);
        r.setColor(PooledColor.WHITE);
        final IntRect
          q = new IntRect(50, 50, 650, 140);
        FontRenderer.instance.drawCentered("Ooops (fatal error)", 375, q.y + 30, r);
        FontRenderer.instance.drawCentered("An error occured : ", 375, q.y + 50, r);

        // If printing the trace throws, the exception is dropped and str stays empty.
        String str = "";
        try
          {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
            str = sw.toString();
          } catch (Exception ioe)
            {
            }
        FontRenderer.instance.drawCentered(error.toString(), 375, q.y + 60, r);

        final List items = FontRenderer.wrapText(str, 100);
        int white_y = 0;
        // Each wrapped line sits below the previous one by the value FontRenderer.begin() returns
        // plus 3 pixels.
        for (int i = 0, sz = items.size(); i < sz; i++)
          {
            final String blob = (String) items.get(i);
            FontRenderer.instance.drawText(blob, 10, q.y + 160 + white_y, r);
            white_y += FontRenderer.instance.begin() + 3;

          }

        FontRenderer.instance.drawCentered("Please check for newer version of the game", 375, q.y + 70, r);
        FontRenderer.instance.drawCentered("If no new version is available please fill a bug report on the official site", 375, q
        .y + 120, r);
      }
  }
