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
        // weapon switch banner is gone.
        if (text != null && text.length() > 0 && Player.current.getWeaponSwitchTime() <= 0)
          {

            final PooledColor
                    faded = PooledColor.obtainRgbInt(114, 99, 35);
            final short ox = (short) (GameApp.instance.sceneManager.getBounds().x + GameApp.instance.sceneManager.getBounds().width / 2);
            int oy = GameApp.instance.sceneManager.getBounds().y + 20;
            span.flush();
            span.setColor(PooledColor.BLACK);
            span.setColor(PooledColor.WHITE);

            // Each newline starts a line, centred on the screen from 20 pixels below its top edge,
            // with 1 pixel of extra spacing.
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
