/*
 * Defines a pellet ammo pickup whose amount comes from the current save's difficulty and level.
 * Touching it adds that amount to the player's ammo pool and shows the number, unless the pool is
 * full.
 */
package unnamed;

import java.util.Map;

public final class PelletPickup extends AmmoPickup {
    public PelletPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        // Base of 50, or 80 on Easy, plus two per player level.
        this.ammoAmount = 50;

        // This reads the active save slot, so one must be selected before any pellet pickup is
        // built. At level 3 on Easy the amount is 86.
        final SaveGame save = SnormsGame.instance2.options.currentSlot;
        if (save.difficulty == Difficulty.Easy) {
            this.ammoAmount = 80;
        }

        this.ammoAmount += save.level << 1;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            // A full ammo pool leaves the pickup in the world for a later touch.
            if (Player.current.getAmmoPool().isNotFull()) {
                this.onRemoved();
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_ammo");
                MessageLog.instance.addMessage("Picked up some pellets");
                Player.current.getAmmoPool().increase(this.ammoAmount);
                Player.current.showNumber(this.ammoAmount);
                this.removeFromWorld(true);
            }
        }
    }

    @Override
    public final String getDescription() {
        return "Cartridge\n(" + this.getAmmo() + ")";
    }

    @Override
    public final void setProperties(Map p_properties) {
        super.setProperties(p_properties);
        // Turns the model to face South once the tile's properties are applied.
        sprite.model.setFacing(Direction.South);
    }
}
