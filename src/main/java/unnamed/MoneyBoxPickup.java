/*
 * Defines a collectible money box. Each box registers itself in the game's asset cache, and
 * collecting one marks it and logs how many of all registered boxes are collected.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class MoneyBoxPickup extends PoweredTile {
    private boolean collected;

    public final boolean getCollected() {
        return this.collected;
    }

    public MoneyBoxPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));
        this.collected = false;
        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        // A second box with the same id replaces the first in the map and so in the count.
        SnormsGame.instance2.getAssetCache().values.put(p_prevId, this);
        this.locked = true;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
            // collected is set before counting so that this box is included.
            this.collected = true;

            int count = 0;
            int total = 0;

            // Every value in this map is cast to MoneyBoxPickup, so only boxes may be stored
            // there.
            for (final Map.Entry entry : (Set<Map.Entry>) SnormsGame.instance2.getAssetCache().values.entrySet()) {
                final MoneyBoxPickup box = (MoneyBoxPickup) entry.getValue();
                ++total;
                if (box.collected) {
                    ++count;
                }
            }

            this.removeFromWorld(false);
            // With 2 of 5 boxes collected, the message ends in " (2/5)".
            MessageLog.instance.addMessage(((LocalizedText) SnormsGame.instance2.getTextBundle().entries.get("msg_box")).text + " (" + count + "/" + total + ")");
        }
    }

    @Override
    public final String getDescription() {
        return "Money box";
    }

    @Override
    public final void setProperties(final Map p_properties) {
        super.setProperties(p_properties);

        GameApp.requestRender();
        sprite.model.setFacing(Direction.South);
    }
}
