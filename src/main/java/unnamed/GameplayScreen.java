package unnamed;

/**
 * Draws the 3D scene, then the menu over it, then team kill counters and on-screen particles.
 */
public final class GameplayScreen extends ScreenAction
  {
    private final Menu
            world;
    /**
     * Rendering statistics
     */
    private long frames = 0;

    public GameplayScreen(final Menu world)
      {
        // The constructor also sets global font style, which affects every screen until it is
        // changed again.
        GameApplication.lastFrameIndex = 0;
        FontRenderer.instance.style.shadow = false;
        FontRenderer.instance.style.color = PooledColor.obtainRgbInt(220, 215, 157);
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
        // LogoScreen menus get neither the 3D scene nor the kill counters.
        if (!(world instanceof LogoScreen)) GameApp.instance.sceneManager.render(display);
        display.flush();
        world.paint(display);

        display.setColor(PooledColor.WHITE);
        if (!(world instanceof LogoScreen))
          {
            // The kill counts are shown negated; only the "B" entry is null-checked, so a missing
            // "A" entry throws NullPointerException on unboxing. They are shown only over the locked
            // background level of the menus, where two teams fight each other.
            if (SnormsGame.instance2.options.saveSlotData != null && SnormsGame.instance2.options.saveSlotData.locked && Enemy.teamKills.get("B") != null)
              {
                NumberFont.getInstance().drawDigits((-1 * (Integer) Enemy.teamKills.get("B")) + "", 10, GameApp.instance.sceneManager.getViewRect().height - 30, display);
                NumberFont.getInstance().drawDigitsRight((-1 * (Integer) Enemy.teamKills.get("A")) + "", GameApp.instance
                .sceneManager.getViewRect().width - 10, GameApp.instance.sceneManager.getViewRect().height - 30, display);
              }
          }

        display.flush();
        for (int i = 0; i < SnormsGame.instance2.lateEngine.getItems().size(); i++)
          {
            ((OnScreenParticle) SnormsGame.instance2.lateEngine.getItems().get(i)).place(display, 0, 0);
          }

        frames++;
      }
  }
