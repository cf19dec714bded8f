package unnamed;

/**
 * One-shot poison cloud animation with a random duration.
 */
public class PoisonEffect extends Particle {
  private static ModelHolder model = null;
  private PlaybackCursor cursor = null;

  public PoisonEffect() {
    if (model == null) model = new ModelHolder("effects", "poison");
    cursor = new PlaybackCursor(model);
    cursor.loop = false;
    // The duration is randomized per instance so a group of clouds does not play in lockstep.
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
