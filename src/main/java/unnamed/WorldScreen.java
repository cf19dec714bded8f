/*
 * Screen action that, each frame, flushes and begins the renderer, lets the wrapped menu paint
 * itself and counts the frame. Leaving it resets the application's last frame index to zero.
 */
package unnamed;

public final class WorldScreen extends ScreenAction
  {
    private long frames = 0;

    private final Menu
            world;

    public WorldScreen(final Menu world)
      {
        this.world = world;
      }

    @Override
    public final void onExit()
      {
        super.onExit();
        GameApplication.lastFrameIndex = 0;
      }

    @Override
    public final void onEnter()
      {
      }

    @Override
    public final void handle(final Renderer display)
      {
        display.flush();
        display.begin();
        world.paint(display);
        frames++;
      }
  }
