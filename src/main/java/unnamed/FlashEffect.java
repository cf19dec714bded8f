/*
 * Particle drawn as a filled oval in a random red-to-orange colour, which fades and shrinks as its
 * life runs down. It returns its pooled colour when it finishes.
 */
package unnamed;

public class FlashEffect extends Particle {
  private PooledColor color;
  /** Settings kept from construction; render always fades and shrinks the flash whatever they say. */
  private int startSize;
  private boolean fadeOut, animated, rotating;

  public FlashEffect() {
    // Red is full and green is random from 0 to 200, so the colour ranges from red to orange.
    color = PooledColor.obtainRgbInt(0xFF, (int) (0.0 + LcgRandom.randomDouble() * 200.0), 0);
    collidesWithVoxels = true;
    friction = 1;
    startSize = 2;
    keepAlive = false;
    fadeOut = true;
    damping = 0.1f;
    animated = true;
    rotating = true;
  }

  @Override
  public final void render(Renderer R, int x, int y) {
    PooledColor old = R.getColor();
    R.setAlpha(1f * life / lifetime);
    R.setColor(color);
    // The size is 7 when life equals lifetime and 2 when life is 0.
    R.fillOval(x, y, (int) (life * 5f / lifetime) + 2,
        (int) (life * 5f / lifetime) + 2
    );
    R.setColor(old);
    R.setAlpha(1);
  }


  @Override
  public final void finish() {
    super.finish();
    // The pooled colour belongs to this particle and is released only here.
    color.free();
  }
}
