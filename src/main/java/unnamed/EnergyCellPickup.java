/*
 * Defines a laser-cell pickup whose amount comes from the current save's difficulty and level.
 * Touching it adds that amount to the player's energy pool and shows the number, unless the pool
 * is full.
 */
package unnamed;

import java.util.Map;

public final class EnergyCellPickup extends AmmoPickup {
    public EnergyCellPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        // Base of 40 cells, or 70 on Easy, plus two per player level; player level 3 on Normal
        // gives 46.
        this.ammoAmount = 40;

        // This reads the active save slot, so one must be selected before any energy cell is
        // built.
        final SaveGame save = SnormsGame.instance2.options.currentSlot;
        if (save.difficulty == Difficulty.Easy) {
            this.ammoAmount = 70;
        }

        this.ammoAmount += save.level << 1;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            // A full energy pool leaves the cell in the world for a later touch.
            if (Player.current.getEnergyPool().isNotFull()) {
                this.onRemoved();
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_ammo");
                MessageLog.instance.addMessage("Picked up laser cells");
                Player.current.getEnergyPool().increase(this.ammoAmount);
                Player.current.showNumber(this.ammoAmount);
                this.removeFromWorld(true);
            }
        }
    }

    @Override
    public final String getDescription() {
        return "Energy cell\n(" + this.getAmmo() + ")";
    }

    @Override
    public final void setProperties(final Map p_properties) {
        super.setProperties(p_properties);
        // Turns the model to face East once the tile's properties are applied.
        sprite.model.setFacing(Direction.East);
    }
}
