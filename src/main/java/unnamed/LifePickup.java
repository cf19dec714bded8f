/*
 * Defines a life pickup that heals half the player's maximum health, at least 70, when touched
 * below full health. It then removes itself and refreshes the player's status.
 */
package unnamed;

public final class LifePickup extends PoweredTile {
    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            if (Player.current.getHealthPercent() < 100) {
                this.onRemoved();
                // The cast applies before the division: max health 100 gives 50, raised to the
                // floor of 70, while 300 gives 150.
                int amount = (int) Player.current.getMaxHealth() / 2;
                if (amount < 70) {
                    amount = 70;
                }
                Player.current.heal(amount);
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
                MessageLog.instance.addMessage("Picked up life");
                this.removeFromWorld(true);
                Player.current.updateStatus();
            }
        }
    }

    public LifePickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, p_resourceId, p_animId);
        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        this.locked = true;
    }

    @Override
    public final String getDescription() {
        return "Life";
    }
}
