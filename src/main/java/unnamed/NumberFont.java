/*
 * Bitmap digit font for the HUD numbers. A lazily created shared instance loads the digit strip
 * once, and drawDigits draws each character from it at 10-pixel steps. drawDigitsRight starts the
 * same run earlier so that it ends at x.
 */
package unnamed;

import java.io.InputStream;

public final class NumberFont
  {
    private static NumberFont instance = null;

    public static NumberFont getInstance()
      {
        if (instance == null) instance = new NumberFont();
        return instance;
      }

    private Bitmap sprites;

    public NumberFont()
      {
        try
          {
            final InputStream
                    font = GameApp.instance.storage.openStream("global", "ui", "hud_numbers.png");
            sprites = Bitmap.fromLoader(ImageBuffer.create().load(font));
          } catch (Exception readFailure)
          {
            throw new GameException(readFailure);
          }
      }

    public final void drawDigits(final String digits, final int x, final int y, final Renderer g)
      {
        if (digits.length() == 0) return;
        final int i = digits.length();
        for (int q = 0; q < i; q++)
          {
            // Digit d comes from the source region spanning d*10 to d*10 + 8 across and 0 to 15
            // down, e.g. '7' uses 70 to 78; a draw throwing IndexOutOfBoundsException is skipped.
            char val = (char) (digits.charAt(q) - '0');
            if (val < 0) val = ' ';
            try
              {
                g.drawImageRegion(sprites, x + q * 10, y, val * 10, 0, val * 10 + 8, 15);
              } catch (IndexOutOfBoundsException ex)
              {

              }
          }
      }

    public final void drawDigitsRight(final String digits, final int x, final int y, final Renderer g)
      {
        if (digits.length() == 0) return;
        // Each character is 10 pixels wide, e.g. "123" is 30 wide and starts at x - 30.
        final Size info = (digits.length() == 0 ? new Size(0, 0) : new Size(digits.length() * 10, 15));
        drawDigits(digits, x - info.width, y, g);
      }
  }
