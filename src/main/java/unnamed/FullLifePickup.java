/*
 * Defines a pickup that heals the player by 1000 when touched below full health, then removes
 * itself and refreshes the player's status.
 */
package unnamed;

public final class FullLifePickup extends PoweredTile {
    public FullLifePickup(String p_prevId, String p_resourceId, String p_animId) {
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
            // At 100 percent health the pickup is left in place.
            if (Player.current.getHealthPercent() < 100) {
                this.onRemoved();
                Player.current.heal(1000);
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
                MessageLog.instance.addMessage("Picked up life");
                this.removeFromWorld(true);

                // The status refresh runs after healing so it reflects the new health.
                Player.current.updateStatus();
            }
        }
    }

    @Override
    public final String getDescription() {
        return "Full life";
    }
}
