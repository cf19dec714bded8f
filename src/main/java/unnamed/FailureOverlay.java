package unnamed;

import java.io.InputStream;

/**
 * Failure box that fades in at the screen centre once the respawn countdown has reached its
 * delay.
 */
public final class FailureOverlay extends Visitor
  {
    private static Bitmap failureBox = null;

    private long elapsed = 0;
    private float alpha = 0.0f;

    public FailureOverlay()
      {
        alpha = 0.0f;
        try
          {
            if (failureBox == null)
              {
                final InputStream
                        fail = GameApp.instance.storage.openStream("global", "ui", "failure_box.png");
                failureBox = Bitmap.fromLoader(ImageBuffer.create().load(fail));
              }
          } catch (Exception readFailure)
          {
            throw new GameException(readFailure);
          }
      }

    @Override
    public final void visit(final Renderer batch)
      {
        // Does nothing, not even advance the fade, while the player is still within the respawn
        // delay.
        if (Player.current != null && Player.current.getRespawnTime() < Player.respawnDelay) return;
        elapsed++;
        // Fade goes up 0.03 per frame and is capped at 1; the box appears once it passes 0.1,
        // after about 4 frames.
        alpha += 0.03f;
        if (alpha > 1.0f)
          alpha = 1.0f;
        if (alpha > 0.1f)
          {
            batch.setAlpha(alpha);
            batch.drawImageAt(failureBox,
            (GameApp.instance.sceneManager.getBounds().width - failureBox.getWidth()) / 2,
            (GameApp.instance.sceneManager.getBounds().height - failureBox.getHeight()) / 2);
            batch.flush();
          }
      }
  }
