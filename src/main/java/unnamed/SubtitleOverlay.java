package unnamed;

/**
 * Lazily created single instance; text stays null until setText.
 */
public final class SubtitleOverlay
  {
    private static SubtitleOverlay instance = null;

    public final static SubtitleOverlay getInstance()
      {
        if (instance == null) instance = new SubtitleOverlay();
        return instance;
      }

    private String text = null;

    public final void render(final Renderer span)
      {
        // Needs Player.current to be non-null whenever text is set; it is shown only when the
        // player's cooldown is over.
        if (text != null && text.length() > 0 && Player.current.getCooldown() <= 0)
          {

            final PooledColor
                    faded = PooledColor.obtainRgbInt(114, 99, 35);
            final short ox = GameApp.instance.callback.viewport.getOrigin().posX;
            int oy = GameApp.instance.callback.viewport.getOrigin().posY + 20;
            span.flush();
            span.setColor(PooledColor.BLACK);
            span.setColor(PooledColor.WHITE);

            // Each newline starts a line, centred below the viewport origin, with 1 pixel of extra
            // spacing.
            for (final String s : this.text.split("\n"))
              {
                FontRenderer.instance.drawCentered(s, ox, oy, span);
                oy += FontRenderer.instance.begin() + 1;
              }

            span.flush();
          }
      }

    public final void setText(final String txt)
      {
        text = txt;
      }

    public final void clear()
      {
        text = null;

      }
  }
