/*
 * Voxel-colliding particle drawn as an outline oval, whose yellow-orange colour and alpha follow
 * its remaining life.
 */
package unnamed;

public class SparkEffect extends Particle {
  static {
    PooledColor.obtainRgbInt(255, 200, 0);
  }

  public SparkEffect() {
    collidesWithVoxels = true;
    friction = 0.975f;
    keepAlive = false;
  }

  @Override
  public final void render(Renderer R, int x, int y) {
    PooledColor old = R.getColor();
    // Green is re-randomized between 150 and 255 on each render, so the spark flickers, and its
    // alpha scales from 255 down to 0.
    PooledColor color = PooledColor.obtainRgbaInt(0xFF, (int) (150.0 + LcgRandom.randomDouble() * 105.0), 0, (int) (life * 255f / lifetime));
    R.setAlpha(1f * life / lifetime);
    R.setColorBlended(color, true);
    // The diameter shrinks from 8 at full life to 2 at the end.
    R.drawOval(x, y, (int) (life * 6f / lifetime) + 2,
        (int) (life * 6f / lifetime) + 2
    );
    R.setColor(old);
    R.setAlpha(1);
  }
}
