/*
 * Particle that plays the fire animation once and collides with voxels. Each render advances its
 * cursor before drawing the current frame.
 */
package unnamed;

public class FireEffect extends Particle {
  private static ModelHolder model = null;
  private PlaybackCursor cursor = null;

  public FireEffect() {
    // The model is created on first use and shared across instances.
    if (model == null) model = new ModelHolder("effects", "fire");
    cursor = new PlaybackCursor(model);
    cursor.loop = false;
    // A random per-instance duration staggers the flames.
    cursor.fixedDuration = LcgRandom.randomInt(7) + 3;
    collidesWithVoxels = true;
    friction = 0.95f;
    keepAlive = false;
  }

  @Override
  public final void render(Renderer R, int x, int y) {
    cursor.advance();
    cursor.model.resource.draw(
        R, Direction.Unspecified, cursor.index,
        true, x, y
    );
  }
}
