/*
 * Defines a small life pickup that heals a quarter of the player's maximum health, at least 35,
 * when touched below full health. It then removes itself and refreshes the player's status.
 */
package unnamed;

public final class SmallLifePickup extends PoweredTile {
    public SmallLifePickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));
        this.gravityEnabled = true;
        this.locked = true;
        this.blockMode = BlockMode.Pickable;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            if (Player.current.getHealthPercent() < 100) {
                this.onRemoved();

                // Max health 100 gives 25, raised to 35; max health 200 gives 50.
                int amount = (int) Player.current.getMaxHealth() / 4; // 25%
                if (amount < 35) {
                    amount = 35;
                }
                Player.current.heal(amount);

                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
                MessageLog.instance.addMessage("Picked up life");
                this.removeFromWorld(true);
                Player.current.updateStatus();
            }
        }
    }

    @Override
    public final String getDescription() {
        return "life";
    }
}
