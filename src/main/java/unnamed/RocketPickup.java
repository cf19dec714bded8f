/*
 * Defines an explosive ammo pickup whose amount comes from the current save's difficulty and
 * level. Touching it adds that amount to the pool returned by getArmorPool and shows the number,
 * unless that pool is full.
 */
package unnamed;

import java.util.Map;

public final class RocketPickup extends AmmoPickup {
    public RocketPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        // Base of 25, or 50 on Easy, plus one per player level, half the bonus the other ammo
        // types give.
        this.ammoAmount = 25;

        // This reads the active save slot; at level 4 on Normal the amount is 29.
        final SaveGame save = SnormsGame.instance2.options.currentSlot;
        if (save.difficulty == Difficulty.Easy) {
            this.ammoAmount = 50;
        }

        this.ammoAmount += save.level;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            // A full pool leaves the pickup in the world for a later touch.
            if (Player.current.getArmorPool().isNotFull()) {
                this.onRemoved();
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_ammo");
                MessageLog.instance.addMessage("Picked up rockets");
                Player.current.getArmorPool().increase(this.ammoAmount);
                Player.current.showNumber(this.ammoAmount);
                this.removeFromWorld(true);
            }
        }
    }

    @Override
    public final String getDescription() {
        return "Explosive\n(" + this.getAmmo() + ")";
    }

    @Override
    public final void setProperties(final Map p_properties) {
        super.setProperties(p_properties);
        // Turns the model to face East once the tile's properties are applied.
        sprite.model.setFacing(Direction.East);
    }
}
