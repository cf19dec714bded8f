/*
 * Defines a pickup that gives the player an InvincibilityItem built with 900 on any touch. It also
 * shows a highlighted label, plays a sound, logs a message, leaves the world and refreshes the
 * player's status.
 */
package unnamed;

public final class InvincibilityPickup extends PoweredTile {
    public InvincibilityPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, p_resourceId, p_animId);
        this.gravityEnabled = true;
        this.period = 30;
        this.locked = true;
        this.blockMode = BlockMode.Pickable;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();
            Player.current.addPowerUp(new InvincibilityItem(900));
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
            new TextLabel("Invincibility", PooledColor.HIGHLIGHT, this);
            MessageLog.instance.addMessage("Picked up invincibility");
            this.removeFromWorld(false);
            // The status refresh follows the power-up so it can show the new effect.
            Player.current.updateStatus();
        }
    }

    @Override
    public final String getDescription() {
        return "Invincibility";
    }
}
