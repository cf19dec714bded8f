/*
 * Help text box in the top-right corner of the screen. The box image is loaded once into a shared
 * static. Each visit draws it 20 pixels from the right edge and splits the text on newlines. Each
 * line is centred on a point 196 pixels into the box. The visit is then counted in elapsed, which
 * GameHud reads to drop the box.
 */
package unnamed;

import java.io.InputStream;

public class HelpOverlay extends Visitor
  {
    private static Bitmap boxTexture = null;

    protected String text;
    protected long elapsed = 0;

    public static void loadTexture()
      {
        try
          {
            if (boxTexture == null)
              {
                final InputStream
                        iboxTexture = GameApp.instance.storage.openStream("global", "ui", "help_box.png");
                boxTexture = Bitmap.fromLoader(ImageBuffer.create().load(iboxTexture));
              }

          } catch (Exception readFailure)
          {
            throw new GameException(readFailure);
          }
      }

    public HelpOverlay(final String text)
      {
        this.text = text;
        loadTexture();
      }

    @Override
    public void visit(final Renderer batch)
      {
        batch.flush();
        final int tx = GameApp.instance.sceneManager.getBounds().width - boxTexture.getWidth() - 20, ty = 9;
        batch.drawImageAt(boxTexture, tx, ty);
        batch.setColor(PooledColor.BLACK);
        batch.setColorBlended(PooledColor.obtainRgbInt(173, 150, 53), true);
        final String[] lines = text.split("\n");

        FontRenderer.instance.style.shadow = true;
        // Lines are centred vertically in a 110-pixel area. Each takes begin() + 2 pixels, so the
        // block starts (110 - height) / 2 below ty + 6, raised by half of begin().
        final int height = lines.length * (FontRenderer.instance.begin() + 2);
        for (int i = 0; i < lines.length; i++)
          {
            final String p = lines[i];
            FontRenderer.instance.drawCentered(p, tx + (196), ty + 6 + (FontRenderer.instance.begin() + 2) * i + (110 - height)
            / 2 - FontRenderer.instance.begin() / 2, batch);
          }
        FontRenderer.instance.style.shadow = false;
        batch.flush();
        elapsed++;
      }

    public final long getElapsed()
      {
        return elapsed;
      }
  }
