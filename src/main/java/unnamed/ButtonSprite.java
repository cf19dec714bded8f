/*
 * A clickable button tile that plays a click sound and hands control to the parent's click script
 * while it is enabled, and keeps a colored light Mob aimed at itself. enableScripts and
 * disableScripts switch the model between the base and "_off" versions, toggle enabled4 and
 * locked, and then rebuild the light through resetCachedState. handleEvent presses the button when
 * the current player is in an event, and trigger presses it from code. Both record lastPressTime,
 * which handleEvent uses to allow at most one press per second and which isTriggered reads. While
 * lightOn is false, step adds the light once the line to the listener is clear.
 */
package unnamed;

public class ButtonSprite extends PoweredTile {

    /**
     * This flag gates the description, clicks, and whether resetCachedState builds a light; the
     * two script toggles keep it in step.
     */
    protected boolean enabled4 = true;
    /**
     * This is the model name passed to the constructor. It is used to restore the enabled model
     * and to build the "_off" model name.
     */
    private final String baseName;
    private Mob light = null;
    private boolean lightOn = true;
    /**
     * This is a millisecond timestamp. Starting at 0 makes isTriggered false until the first
     * press, because the current time is far more than 1000 past it.
     */
    private long lastPressTime = 0;

    public ButtonSprite(String shortName, String fullName, String model) {
        super(shortName, fullName, model);
        this.baseName = model;

        // custom settings
        this.locked = true;
        this.gravityEnabled = false;
        this.hasClickScript = true;
        this.blockMode = BlockMode.Pickable;

        // enabled4 starts true, so a light is built right away for any model whose namespace
        // contains "button".
        resetCachedState();
    }

    @Override
    public final void step(float delta) {
        super.step(delta);

        if (!lightOn) {

            // This runs on every step while lightOn is false, testing the line from the button's
            // center tile to the listener's rounded center. The first clear result adds the light
            // once and stops further tests.
            if (!VoxelRayTracer.isPathBlockedChecked(getCenterTile(), GameApp.instance.listener.getCenterFlat().roundToIntVector(), true, false, true)) {

                lightOn = true;

                if (light != null) {
                    GameApp.instance.worldState.add(light);
                }
            }
        }
    }

    @Override
    public String getDescription() {
        // A disabled button returns null, so it shows no description.
        if (enabled4) {
            return "Button";
        } else {
            return null;
        }
    }

    @Override
    public void onClick() {
        // A disabled button ignores clicks entirely, including the sound.
        if (enabled4) {
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_button_01");
            super.onClick();
        }
    }

    private void resetCachedState() {

        // remove light
        if (light != null) {
            light.triggerCooldown();
        }

        // Only an enabled button whose namespace contains "button" gets a new light. A disabled
        // one keeps only the old light, which was sent into cooldown above.
        if (enabled4) {

            if (sprite.model.namespace.contains("button")) {
                light = new Mob();
                light.setSightRange(4);
                light.setDamage(1F);
                // Orange is the default, and each color test that matches overrides it. A
                // namespace containing both "red" and "blue" therefore ends up blue, the last
                // match.
                light.setColor(PooledColor.obtainRgbInt(255, 150, 0));

                if (sprite.model.namespace.contains("red")) {
                    light.setColor(PooledColor.obtainRgbInt(255, 0, 0));
                }

                if (sprite.model.namespace.contains("green")) {
                    light.setColor(PooledColor.obtainRgbInt(0, 255, 0));
                }

                if (sprite.model.namespace.contains("blue")) {
                    light.setColor(PooledColor.obtainRgbInt(0, 0, 255));
                }

                if (sprite.model.namespace.contains("yellow")) {
                    light.setColor(PooledColor.obtainRgbInt(255, 255, 0));
                }

                light.spin = 1.4F;
                light.setTarget(this);
                // While lightOn is false the light is not added here, and step adds it once the
                // line of sight clears.
                if (lightOn) {
                    GameApp.instance.worldState.add(light);
                }
            }
        }
    }

    @Override
    public final void enableScripts() {
        super.enableScripts();

        try {
            // The registry lookup confirms the base model exists before swapping to it. The facing
            // is saved and applied again because setSpriteData installs a new model. A
            // GameException from the lookup leaves the current model as it is.
            Sprite existing = (Sprite) GameApp.instance.spriteRegistry.get(sprite.model.path, baseName);
            if (existing != null) {
                Direction facing = sprite.model.facing;
                setSpriteData(new ModelHolder(sprite.model.path, baseName));
                sprite.model.setFacing(facing);
            }
        } catch (GameException ignored) {
        }

        this.enabled4 = true;
        this.locked = true;

        resetCachedState();
    }

    @Override
    public final void disableScripts() {
        super.disableScripts();

        try {
            // The "off" model is baseName plus "_off", except that any namespace containing
            // "button_01" uses "button_01_off". For example, baseName "button_01_red" maps to
            // "button_01_off", not "button_01_red_off".
            String offName = baseName + "_off";
            if (sprite.model.namespace.contains("button_01")) {
                offName = "button_01_off";
            }

            Sprite existing = (Sprite) GameApp.instance.spriteRegistry.get(sprite.model.path, offName);
            if (existing != null) {
                Direction facing = sprite.model.facing;
                setSpriteData(new ModelHolder(sprite.model.path, offName));
                sprite.model.setFacing(facing);
            }
        } catch (GameException ignored) {
        }

        this.enabled4 = false;
        // A disabled button is unlocked, unlike the enabled state set in the constructor and in
        // enableScripts.
        this.locked = false;

        resetCachedState();
    }

    /**
     * True while the button can be pressed, i.e. until its scripts are disabled.
     */
    public final boolean isActive() {
        return enabled4;
    }

    /**
     * True within a second of the last press, the same window handleEvent waits out.
     */
    public final boolean isTriggered() {
        // Example: after a press at time t, this is true through t+1000 ms inclusive and false
        // from t+1001.
        return System.currentTimeMillis() - lastPressTime <= 1000;
    }

    /**
     * Presses the button, as when something stands on it.
     */
    public final void trigger() {
        lastPressTime = System.currentTimeMillis();
        // The press goes through onClick, so on a disabled button only the timestamp changes.
        this.onClick();
    }

    /**
     * This scratch vector is reused by getCenterTile: every call returns the same object and
     * overwrites its contents.
     */
    private final ShortVector3 scratchPoint2 = ShortVector3.obtainZero();

    @Override
    public final ShortVector3 getCenterTile() {
        scratchPoint2.setFromVec(getCenterFlat());
        return scratchPoint2;
    }

    @Override
    public final void handleEvent(LayerRef evt) {
        super.handleEvent(evt);

        // Only events that contain the current player count, and only on models whose namespace
        // contains "button".
        if (evt.entity != null && evt.entity.contains(Player.current)) {
            if (this.sprite.model.namespace.contains("button")) {
                // The timestamp is refreshed on every matching event, even when no press happens.
                // A player who keeps producing events presses the button once, and it presses
                // again only after more than 1000 ms with no matching event.
                if (System.currentTimeMillis() - lastPressTime > 1000) {
                    this.onClick();
                }
                lastPressTime = System.currentTimeMillis();
            }
        }
    }

}
