/*
 * Defines a pickup that gives the player a TemporalShieldItem built with 1350 on any touch. It
 * also plays a sound, shows a highlighted label, logs a message and leaves the world.
 */
package unnamed;

public final class TemporalShieldPickup extends PoweredTile {
    public TemporalShieldPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, p_resourceId, p_animId);
        this.gravityEnabled = true;
        this.period = 30;
        this.blockMode = BlockMode.Pickable;
        this.locked = true;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();
            // 1350 is one and a half times the 900 given by the other power-up pickups.
            Player.current.addPowerUp(new TemporalShieldItem(1350));
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
            new TextLabel("Temporal shield", PooledColor.HIGHLIGHT, this);
            MessageLog.instance.addMessage("Picked up temporal shield");
            this.removeFromWorld(false);
        }
    }

    @Override
    public final String getDescription() {
        return "Temporal shield";
    }
}
