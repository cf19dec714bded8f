/*
 * In-game heads-up display screen. Each handle call renders the scene unless the scheduler's
 * action is a MapLoadingScreen. It then draws, in this order, the info icon, optional debug
 * statistics, the message log, the player's number, icon and bar panels, the weapon switch banner
 * and the weapon selector. Subtitles, the overlay, the help box and on-screen particles come last.
 * While an overlay is set, the icon, log and player panels are left out and the overlay is visited
 * instead. The first construction loads the images into static fields, and the static scale
 * shrinks the selector to fit the screen width.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;
import java.util.List;

public final class GameHud extends ScreenAction
  {
    /**
     * Shared factor multiplied by GameApplication.uiScale to size the weapon selector; updateScale
     * assigns it only when the scaled 650-pixel width exceeds the screen.
     */
    public static float scale = 1.0f;
    /**
     * When non-null, the icon, message log and player panels are skipped, and this is visited
     * after the subtitles each frame.
     */
    private Visitor overlay;
    /**
     * Visited each frame until its elapsed count exceeds 300, then dropped.
     */
    private HelpOverlay helpBox = null;
    /**
     * Anchor for the player panel, reset every frame to 10 pixels from the left and 60 above the
     * bottom; digits and bars are offset from it.
     */
    private final GridPoint origin = GridPoint.obtainOrigin();
    /**
     * labelColor tints the current weapon icon and the banner; the darker variant tints the
     * neighbouring weapon icons.
     */
    private final static PooledColor
            labelColor = PooledColor.obtainRgbInt(235, 220, 170),
            darkLabelColor = labelColor.darker();
    public static HudState state;

    /**
     * Sets lastFrameIndex from the options' virtualWidth instead of zero, then re-checks the scale
     * against the screen width.
     */
    @Override
    public final void onExit()
      {
        super.onExit();
        GameApplication.lastFrameIndex = SnormsGame.instance2.options.options.virtualWidth;
        updateScale();
      }

    /**
     * Whenever uiScale * scale * 650 would exceed the screen width, brings scale down so the
     * product equals that width; smaller values are left alone. Nothing happens unless the screen
     * held by GameApp.instance.audio.screen is a GameHud.
     */
    public static void updateScale()
      {
        if (GameApp.instance.audio.screen instanceof GameHud)
          {
            if (GameApplication.uiScale * scale * 650 > GameApp.instance.sceneManager.getBounds().width)
              scale = GameApp.instance.sceneManager.getBounds().width / (GameApplication.uiScale * 650);
          }
      }

    public GameHud()
      {
        try
          {
            updateScale();
            // Images are loaded only while snormsIcon is null, so later instances reuse the static
            // bitmaps; only snormsIcon, currentWeaponIcon and reloadIcon keep their result.
            if (snormsIcon == null)
              {
                final InputStream
                        icon = GameApp.instance.storage.openStream("global", "ui", "snorms_ui_info_android.png");
                snormsIcon = Bitmap.fromLoader(ImageBuffer.create().load(icon));

                final InputStream
                        timer = GameApp.instance.storage.openStream("global", "ui", "snorms_ui_timer.png");
                Bitmap.fromLoader(ImageBuffer.create().load(timer));

                final InputStream
                        controllerJoystickBackground = GameApp.instance.storage.openStream("offline", "ui",
                "controller_joystick_background.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controllerJoystickBackground));

                final InputStream
                        controller_joystick_move = GameApp.instance.storage.openStream("offline", "ui", "controller_joystick_move.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_joystick_move));

                final InputStream
                        controller_shoot = GameApp.instance.storage.openStream("offline", "ui", "controller_shoot.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_shoot));

                final InputStream
                        controller_jump = GameApp.instance.storage.openStream("offline", "ui", "controller_jump.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_jump));

                final InputStream
                        controller_menu = GameApp.instance.storage.openStream("offline", "ui", "controller_menu.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_menu));

                final InputStream
                        controller_autolock = GameApp.instance.storage.openStream("offline", "ui", "controller_autolock.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_autolock));

                final InputStream
                        controller_joystick_camera = GameApp.instance.storage.openStream("offline", "ui", "controller_joystick_camera.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_joystick_camera));

                final InputStream
                        controller_free_look = GameApp.instance.storage.openStream("offline", "ui", "controller_joystick_camera.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_free_look));

                final InputStream
                        controller_next_weapon = GameApp.instance.storage.openStream("offline", "ui", "controller_nextweapon.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_next_weapon));

                final InputStream
                        controller_prev_weapon = GameApp.instance.storage.openStream("offline", "ui", "controller_prevweapon.png");
                Bitmap.fromLoader(ImageBuffer.create().load(controller_prev_weapon));

                final InputStream
                        controller_current_weapon = GameApp.instance.storage.openStream("offline", "ui", "controller_currentweapon.png");
                currentWeaponIcon = Bitmap.fromLoader(ImageBuffer.create().load(controller_current_weapon));

                final InputStream
                        controller_current_reload = GameApp.instance.storage.openStream("offline", "ui", "controller_currentweaponreload.png");
                reloadIcon = Bitmap.fromLoader(ImageBuffer.create().load(controller_current_reload));
              }

          } catch (Exception readFailure)
          {
            // Any stream or decode failure surfaces as a GameException and ends construction.
            throw new GameException(readFailure);
          }

      }

    private Renderer batch = null;
    /**
     * Wall-clock milliseconds stored at the end of each handle call, used to notice the clock
     * going backwards.
     */
    private long lastTime = 0;

    static
      {
        new NullRenderer();
        final int[][]
                imgCoords = {{163, 43}, {163, 27}, {179, 43}, {179, 27}, {195, 43}, {195, 27}};
      }

    @Override
    public final void onEnter()
      {
        batch = null;
      }

    /**
     * Shared by all instances and read without null checks in handle, so a successful construction
     * must come before the first frame.
     */
    private static Bitmap snormsIcon = null, currentWeaponIcon = null, reloadIcon = null;

    @Override
    public final void handle(final Renderer span)
      {
        final long valueForNanos = System.nanoTime();
        // The same MapLoadingScreen check gates the on-screen particles at the end of the frame.
        if (!(SnormsGame.instance2.scheduler.action instanceof MapLoadingScreen))
          GameApp.instance.sceneManager.render(span);
        final long render3d = System.nanoTime() - valueForNanos;
        final long renderUI = System.nanoTime() - valueForNanos - render3d;

        span.setColor(PooledColor.BLACK);

        span.flush();

        origin.set(10, (getScreenSize()).height - 60);
        if (overlay == null)
          {
            span.drawImageAt(snormsIcon, origin.posX, origin.posY);
          }

        if (lastTime > System.currentTimeMillis())
          {
            System.err.println("Inconsistent system time");
            lastTime = System.currentTimeMillis();
          }

        batch = span;
        final Renderer batch = this.batch;
        final GameHud _this = this;

        // Effective selector scale, e.g. scale 0.8 with uiScale 2 gives 1.6.
        final float uiScale = GameHud.scale * GameApplication.uiScale;

        FontRenderer.instance.style.shadow = false;
        batch.flush();

        span.setAlpha(1f);

        // Debug statistics appear only while SnormsGame.uiHidden is true, right-aligned 20 pixels
        // from the right edge. y starts at 6 and each line draws at y++ * 10, so rows fall at 60,
        // 70, 80 and so on. The software backend shows a fixed FPS text and the Gdx backend shows
        // the libGDX frame rate.
        if (SnormsGame.uiHidden)
          {
            ObjectPool opool = GameApp.sizedPoolB;

            int y = 6;
            Particle.reset();

            if (GameApp.instance.getRenderMode() == Backend.Software)
              FontRenderer.instance.drawRightAligned("FPS: 0.0", (getScreenSize()).width - 20, (y++ * 10), span);
            if (GameApp.instance.getRenderMode() == Backend.Gdx)
              FontRenderer.instance.drawRightAligned("FPS: " + Gdx.graphics.getFramesPerSecond(),
              (getScreenSize()).width - 20, (y++ * 10), span);

            opool = GameApp.sizedPoolB;

            FontRenderer.instance.drawRightAligned("UPS: 0.0", (getScreenSize()).width - 20, (y++ * 10), span);
            FontRenderer.instance.drawRightAligned("Particles: " + GameApp.instance.listC.size(),
            (getScreenSize()).width - 20, (y++ * 10), span);
            FontRenderer.instance.drawRightAligned("ParticleEmitterss: " + GameApp.instance.listB.size(),
            (getScreenSize()).width - 20, (y++ * 10), span);
            FontRenderer.instance.drawRightAligned("Monsters: " + GameApp.instance.group.size(),
            (getScreenSize()).width - 20, (y++ * 10), span);
            FontRenderer.instance.drawRightAligned("PhysicalSprites: " + GameApp.instance.listF.size(),
            (getScreenSize()).width - 20, (y++ * 10), span);
            FontRenderer.instance.drawRightAligned("PhysicalSpritesLow: " + GameApp.instance.listG.size(),
            (getScreenSize()).width - 20, (y++ * 10), span);

            // Session time follows, and with both a player and a map, the player's position, speed
            // and ground contact; the last row reuses y without incrementing it.
            if (SnormsGame.instance2.session != null)
              {
                FontRenderer.instance.drawRightAligned("time: " + SnormsGame.instance2.session.elapsed, (getScreenSize()).width - 20,
                (y++ * 10), span);
                if (Player.current != null && VoxelMap.instance != null)
                  {
                    FontRenderer.instance.drawRightAligned("Player position: " + Player.current.getPosition().format(true),
                    (getScreenSize()).width - 20, (y++ * 10), span);
                    FontRenderer.instance.drawRightAligned("Player speed: " + Player.current.getVelocity().format(true),
                    (getScreenSize()).width - 20, (y++ * 10), span);
                    FontRenderer.instance.drawRightAligned("Player onGround: " + Player.current.canStand(), (getScreenSize()).width - 20,
                    (y++ * 10), span);
                    FontRenderer.instance.drawRightAligned("Player onSprite: " + Player.current.hasObjectBelow(),
                    (getScreenSize()).width - 20, (y * 10), span);
                  }
              }
          }

        // Anchored 5 pixels from the right and 16 above the bottom; MessageLog.render stacks
        // entries upward from there.
        if (overlay == null) MessageLog.instance.render(span, (getScreenSize()).width - 5, (getScreenSize()).height
          - 16);

        Player player = Player.current;
        // The player panel needs a current player holding a weapon, and no overlay.
        if (overlay == null && player != null && player.getWeapon() != null)
          {
            int k;
            // Health is truncated to an int and negatives show 0. A positive health that truncates
            // to 0, such as 0.4, shows 1, so a living player never reads 0.
            if ((k = (int) player.getHealth()) < 0) k = 0;
            if (player.getHealth() > 0 && k == 0) k = 1;

            span.setAlpha(1f);
            // Right-aligned at origin x + 208, with health at y + 4 and ammo at y + 21; the
            // trigger pool's value sits at x + 129, y + 17.
            NumberFont.getInstance().drawDigitsRight(String.valueOf(k), _this.origin.posX + 208, _this
            .origin.posY + 4, span);
            NumberFont.getInstance().drawDigitsRight(String.valueOf(player.getAmmo()), _this.origin
            .posX + 208, _this.origin.posY + 21, span);

            NumberFont.getInstance().drawDigitsRight(String.valueOf(player.getWeapon()
                    .trigger.getValue()), _this.origin.posX + 129, _this.origin.posY + 17, span);
            span.setAlpha(1f);

            player.getWeapon();

            final Size dims = (getScreenSize());
            int roffx = 380;
            // Icons share one baseline 45 pixels above the bottom of the screen.
            final int roffy = (dims.height - 45);

            // An active checkpoint's sprite comes first at x 380 and pushes later icons 30 pixels
            // right.
            if (player.checkpoint != null)
              {
                player.checkpoint.getSprite2().resource.draw(span, Direction.East, 0, true, roffx, roffy);
                player.checkpoint.getSprite2().resource.draw(span, Direction.East, 0, true, roffx, roffy);
                roffx += 30;
              }

            // Checkpoint, key and power-up icons run left to right from x = 380: 30 pixels for the
            // active checkpoint and per key, a 10-pixel gap, then 35 per power-up.
            final List keys = player.getKeys();
            for (int i = 0, sz = keys.size(); i < sz; i++)
              {
                ((KeyPickup) keys.get(i)).getSprite2().resource.draw(span, Direction.East, 0, true, roffx, roffy);
                roffx += 30;
              }

            // For example, with a checkpoint, two keys and one power-up, the keys land at 410 and
            // 440, this gap brings x to 480, and the power-up is drawn at 488.
            roffx += 10;
            final List powerUps = player.getPowerUps();
            for (int i = 0, sz = powerUps.size(); i < sz; i++)
              {
                final PowerUp powerup = (PowerUp) powerUps.get(i);
                // A power-up's sprite is fetched once and cached in its icon field.
                if (powerup.icon == null) powerup.icon = powerup.getSprite();
                powerup.icon.draw(span, Direction.East, 0, true, roffx + 8, roffy + 7);
                span.setColor(PooledColor.BLACK);
                span.setColorBlended(PooledColor.obtainRgbInt(114, 99, 35), true);
                // The number is the power-up timer divided by 30, centred 17 pixels below the
                // icon.
                FontRenderer.instance.drawCentered((powerup.getTimer() / 30) + "", roffx + 8,
                roffy + 24, span);
                span.flush();
                span.setAlpha(1f);
                roffx += 35;
              }

            final PooledColor
                    faded = PooledColor.obtainRgbInt(114, 99, 35),
                    bright = PooledColor.obtainRgbInt(200, 99, 35);

            // Each pool bar is bright when the weapon's trigger is that pool and faded otherwise.
            // Its width is value * 31 / max, so a full pool fills 31 pixels and 10 of 62 fills 5,
            // while a zero max skips the bar, avoiding division by zero. Bars sit at origin x + 36
            // and y + 6, 14 and 22, and are 5 pixels high.
            if (player.getWeapon().trigger == player.getArmorPool()) span.setColor(bright);
            else
              span.setColor(faded);
            if (player.getArmorPool().getMax() > 0)
              span
              .fillRect(origin.posX + 36, origin.posY + 6, (player.getArmorPool().getValue() * 31) / player
              .getArmorPool().getMax(), 5);

            if (player.getWeapon().trigger == player.getEnergyPool()) span.setColor(bright);
            else
              span.setColor(faded);
            if (player.getEnergyPool().getMax() > 0)
              span
              .fillRect(origin.posX + 36, origin.posY + 14, (player.getEnergyPool().getValue() * 31) / player
              .getEnergyPool().getMax(), 5);

            if (player.getWeapon().trigger == player.getAmmoPool()) span.setColor(bright);
            else
              span.setColor(faded);
            if (player.getAmmoPool().getMax() > 0)
              span
              .fillRect(origin.posX + 36, origin.posY + 22, (player.getAmmoPool().getValue() * 31) / player
              .getAmmoPool().getMax(), 5);
          }

        if (overlay == null && player != null && player.getWeapon() != null)
          {
            span.flush();
            final String selectedWeaponName = WeaponInfo.getWeapon(player.getWeapon().weaponId).displayName;
            // Banner opacity is the switch time over 90, e.g. 45 gives 0.5; the banner is drawn
            // only while that time is positive.
            float fade = 0.0f + ((float) player.getWeaponSwitchTime() / 90.0f);
            if (player.getWeaponSwitchTime() > 0)
              {
                final int w = player.getWeapon().getIconImage().getWidth();
                final int h = player.getWeapon().getIconImage().getHeight();

                // The banner is centred on the scene bounds 20 pixels below their top, with the
                // weapon name 10 pixels under the icon and a 5-pixel white bar directly under the
                // icon.
                final short ox = (short) (GameApp.instance.sceneManager.getBounds().x + GameApp.instance.sceneManager.getBounds().width / 2);
                final int oy = GameApp.instance.sceneManager.getBounds().y + 20;
                span.setColor(labelColor);
                span.setAlpha(fade);
                span.drawImageAt(player.getWeapon().getIconImage(), ox - w / 2, oy);
                FontRenderer.instance.drawCentered(selectedWeaponName, ox, oy + h + 10, span);

                span.setColor(PooledColor.WHITE);
                span.setAlpha(fade);
                span.fillRect(ox - w / 2, oy + h, w, 5);

                span.setColor(PooledColor.SOFT_BLUE);
                span.setAlpha(fade);

                // The blue fill inside the bar is (w - 2) * percent / 100, e.g. a 34-pixel icon at
                // 50% gives 16.
                final int tw = (int) ((w - 2) * player.getWeapon().trigger.getPercent() / 100.0f);
                span
                .fillRect(ox - ((w) / 2) + 1, (oy) + h + 1, tw, 3);

                span.flush();
              }
            span.setAlpha(1f);

            // The selector sits 60 pixels right of the info icon's width and 70 above the bottom,
            // drawn at uiScale without centring.
            final int dx = snormsIcon.getWidth() + 60;
            final int dy = (getScreenSize().height - 70);

            batch.setScale(uiScale);
            batch.setCentered(false);

            batch.drawImageAt(currentWeaponIcon, dx, dy);

            // While reloading, the reload image is drawn from its top down to reloadPercent of its
            // height, e.g. 25% of a 40-pixel image gives 10 rows.
            if (player.getWeapon().isReloading())
              batch.drawImageRegion(reloadIcon, dx, dy, 0, 0, reloadIcon.getWidth(),
              (int) (reloadIcon.getHeight() * (player.getWeapon().reloadPercent()) / 100.0f));

            // An empty trigger pool draws the full reload image over the slot.
            if (player.getWeapon().trigger.getValue() <= 0)
              batch.drawImageAt(reloadIcon, dx, dy);

            // Offsets scale with uiScale: at 1.6, pad is 8, spacing is 64 and the text offsets are
            // 32 and 16.
            final int pad = (int) (5 * uiScale);
            final int spc = (int) (40 * uiScale);
            final int fx = (int) (20 * uiScale);
            final int fy = (int) (10 * uiScale);

            span.setColor(labelColor);
            span.drawImageAt(player.getWeapon().getIconImage(), dx + pad, dy + pad);

            span.setColor(darkLabelColor);
            span.setAlpha(0.4f);
            // The previous and next weapons from getWeaponAt(-1) and (1) appear at 40% alpha, one
            // spacing to each side.
            span.drawImageAt(player.getWeaponAt(-1).getIconImage(), dx - spc + pad, dy + pad);
            span.drawImageAt(player.getWeaponAt(1).getIconImage(), dx + spc + pad, dy + pad);

            span.flush();

            span.setColor(PooledColor.BLACK);
            span.setAlpha(1f);
            // The shared font scale is rounded up to a whole number for the name, then set back to
            // 1 so other text stays unscaled.
            FontRenderer.instance.style.scale = (int) Math.ceil(uiScale);
            FontRenderer.instance.drawCentered(selectedWeaponName, dx + fx + 1, dy + spc + fy + 1, span);
            FontRenderer.instance.style.scale = 1;

            span.setColor(PooledColor.BLACK);
            span.setAlpha(1f);
            // Under the selector come a black 5-pixel frame as wide as the scaled reload image, a
            // white 3-pixel track inset by 1, and then a blue fill of (scaled width - 2) * percent
            // / 100.
            span.fillRect(dx, dy + spc + 1, (int) (reloadIcon.getWidth() * uiScale), 5);

            span.setColor(PooledColor.WHITE);
            span.setAlpha(1f);
            span.fillRect(dx + 1, (dy) + spc + 1 + 1, (int) (reloadIcon.getWidth() * uiScale) - 2, 3);

            span.setColor(PooledColor.SOFT_BLUE);
            span.setAlpha(1f);

            final float val = (int) (reloadIcon.getWidth() * uiScale - 2.0f);
            final int barWidth = (int) (val * player.getWeapon().trigger.getPercent() / 100.0f);
            span
            .fillRect((dx) + 1, (dy) + spc + 1 + 1, barWidth, 3);
            span.flush();
            span.setAlpha(1f);
          }
        player = Player.current;
        this.lastTime = System.currentTimeMillis();
        span.flush();
        final long renderHUD = System.nanoTime() - valueForNanos - render3d - renderUI;

        SubtitleOverlay.getInstance().render(span);
        if (overlay != null)
          overlay.visit(span);

        if (helpBox != null)
          {
            helpBox.visit(span);
            // Dropped once it has been visited more than 300 times.
            if (helpBox.getElapsed() > 300L) helpBox = null;
          }

        if (!(SnormsGame.instance2.scheduler.action instanceof MapLoadingScreen))
          {
            final List pt = GameApp.instance.lateEngine.getItems();
            // A failing particle is printed and skipped so the rest still draw; null entries are
            // skipped too.
            for (int i = 0; i < pt.size(); i++)
              {
                try
                  {
                    OnScreenParticle p;
                    if ((p = (OnScreenParticle) pt.get(i)) != null) p.place(span, 0, 0);
                  } catch (Exception ew)
                  {
                    ew.printStackTrace();
                  }
              }
          }
      }

    /**
     * Uses getDimensions, whereas updateScale and the banner use getBounds.
     */
    private static Size getScreenSize()
      {
        return GameApp.instance.sceneManager.getDimensions();
      }

    /**
     * Passing null brings back the icon, log and player panels.
     */
    public final void setOverlay(final Visitor overlay)
      {
        this.overlay = overlay;
      }

    /**
     * Replaces any help box being shown; the 300-visit limit then counts on the new box's own
     * elapsed.
     */
    public final void setHelpBox(final HelpOverlay help)
      {
        this.helpBox = help;
      }
  }
