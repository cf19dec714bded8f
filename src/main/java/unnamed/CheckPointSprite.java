/*
 * A button that opens the checkpoint dialog by putting a new GameScreen into the scheduler's
 * action, either when clicked or when something enters it. Entering is limited to once every five
 * seconds across all checkpoints, and does nothing while the player is already standing on this
 * one. Clicks have no such limit. The sprite is drawn faded while the player stands on it.
 */
package unnamed;

import java.util.Map;

/**
 * Opens the checkpoint dialog when clicked or entered.
 */
public final class CheckPointSprite extends ButtonSprite {

    /**
     * This value is static, so entering any checkpoint restarts the five-second window for every
     * checkpoint.
     */
    public static long lastActivationTime = 0;

    public CheckPointSprite(final String codeId, final String actorId, String defaultModel) {
        super(codeId, actorId, defaultModel);
        locked = true;
        gravityEnabled = true;
        hasClickScript = true;
        setTouchable(false);
        blockMode = BlockMode.Pickable;
    }

    @Override
    public final void onClick() {
        GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_button_01");
        // This replaces the parent's onClick completely, so the enabled4 check and the parent's
        // click script do not run here.
        GameApp.instance.scheduler.action = new GameScreen(new CheckpointDialog(this), false);
    }

    @Override
    public final String getDescription() {
        return "Check point";
    }

    @Override
    public final void place(Renderer rg, int ox, int oy) {
        if (Player.current.objectBelow == this) {
            // The sprite is drawn at 20% opacity while it is the object under the player. flush
            // after drawing keeps this alpha from carrying over to later draws.
            rg.setAlpha(0.2F);
        }
        super.place(rg, ox, oy);
        rg.flush();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        if (Player.current.objectBelow == null || Player.current.objectBelow != this) {

            // Example: after an activation at t, entering any checkpoint before t+5001 ms does
            // nothing.
            if (System.currentTimeMillis() - lastActivationTime > 5000) {
                lastActivationTime = System.currentTimeMillis();
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_button_01");
                GameApp.instance.scheduler.action = new GameScreen(new CheckpointDialog(this), false);
            }
        }
    }

    @Override
    public final void setProperties(Map properties) {
        super.setProperties(properties);

        // The facing is forced East only when the engine thread is not in use.
        if (!GameApp.instance.shouldUseEngineThread()) {
            sprite.model.setFacing(Direction.East);
        }
    }
}
