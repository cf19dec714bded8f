/*
 * Stationary particle that plays the teleport animation once and removes itself when playback
 * finishes. It ignores voxels.
 */
package unnamed;

public class TeleportEffect extends Particle {
  private static ModelHolder model = null;
  private PlaybackCursor cursor;

  public TeleportEffect() {
    GridPoint.obtain(0, 0);
    cursor = null;
    if (model == null) model = new ModelHolder("effects", "teleport");
    cursor = new PlaybackCursor(model);
    cursor.loop = false;
    // The teleport animation has a short fixed playback of 3 and does not loop.
    cursor.fixedDuration = 3;
    wrapped = true;
    velocity = Vector32.of(0, 0, 0);
    collidesWithVoxels = false;
    // With keepAlive set, the particle's end is left to render, which kills it once the cursor
    // finishes.
    keepAlive = true;
  }

  @Override
  public final void render(Renderer R, int x, int y) {
    cursor.advance();
    cursor.model.resource.draw(
        R, Direction.Unspecified, cursor.index,
        true, x, y
    );
    // Killing only after the draw means the final frame is still shown.
    if (cursor.finished) kill();
  }

  public static void noOp() {
  }

  @Override
  public final void step(float delta) {
    super.step(delta);
  }
}
