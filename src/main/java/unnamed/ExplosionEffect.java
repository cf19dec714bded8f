/*
 * Voxel-colliding particle that plays the explosion animation once, advancing one frame on each
 * render.
 */
package unnamed;

public class ExplosionEffect extends Particle {
  /**
   * The model is loaded once and shared by every instance, while each instance keeps its own
   * cursor.
   */
  private static ModelHolder model = null;
  private PlaybackCursor cursor = null;

  public ExplosionEffect() {
    if (model == null) model = new ModelHolder("effects", "explosion");
    cursor = new PlaybackCursor(model);
    cursor.loop = false;
    // The duration is randomized per particle, so bursts do not play in lockstep.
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
