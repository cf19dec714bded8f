package unnamed;

/**
 * Post-render overlay that draws full-screen red, then black, as the player's respawn countdown
 * runs.
 */
public final class LowHealthLayer extends WorldRenderer
  {
    @Override
    public final void postRender(final IntRect info, final Renderer batch)
      {
        super.postRender(info, batch);
        if (Player.current != null && Player.current.getLives() < 0)
          {
            // Alpha is the respawn time over respawnDelay, clamped to 0..1.
            float alpha = Player.current.getRespawnTime() / (1.f * Player.respawnDelay);
            if (alpha < 0) alpha = 0;

            if (alpha > 1.0f)
              alpha = 1.0f;

            batch.flush();
            batch.setColor(PooledColor.RED);
            batch.setAlpha(alpha);
            batch.fillRect(0, 0, GameApp.instance.sceneManager.getBounds().width,
            GameApp.instance.sceneManager.getBounds().height);
            batch.setColor(PooledColor.BLACK);
            batch.setAlpha(alpha);
            batch.fillRect(0, 0, GameApp.instance.sceneManager.getBounds().width,
            GameApp.instance.sceneManager.getBounds().height);
          }
      }
  }
