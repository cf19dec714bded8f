/*
 * Defines an armor pickup. If the player touches it while missing health, it is removed, plays a
 * sound, logs a message and restores 25 health; otherwise it stays in place.
 */
package unnamed;

import java.util.Map;

public final class ArmorPickup extends PoweredTile {
    public ArmorPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));
        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        this.locked = true;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            // With no missing health nothing happens, and the pickup can be touched again later.
            if (Player.current.hasMissingHealth()) {
                this.onRemoved();
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
                MessageLog.instance.addMessage("Picked up armor");
                Player.current.restoreHealth(25);
                this.removeFromWorld(true);
            }
        }
    }

    @Override
    public final void setProperties(final Map p_properties) {
        super.setProperties(p_properties);
    }

    @Override
    public final String getDescription() {
        return "Armor";
    }
}
