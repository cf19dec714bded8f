/*
 * Defines a pickup that gives the player an InvisibilityItem built with 900 on any touch. It also
 * plays a sound, shows a highlighted label, logs a message and leaves the world.
 */
package unnamed;

public final class InvisibilityPickup extends PoweredTile {
    public InvisibilityPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, p_resourceId, p_animId);
        this.gravityEnabled = true;
        this.locked = true;
        this.period = 30;
        this.blockMode = BlockMode.Pickable;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        // There is no fullness check here, so every touch by the player consumes it.
        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();
            Player.current.addPowerUp(new InvisibilityItem(900));
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
            new TextLabel("Invisibility", PooledColor.HIGHLIGHT, this);
            MessageLog.instance.addMessage("Picked up invisibility");
            this.removeFromWorld(false);
        }
    }

    @Override
    public final String getDescription() {
        return "Invisibility";
    }
}
