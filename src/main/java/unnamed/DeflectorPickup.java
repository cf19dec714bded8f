/*
 * Defines a pickup that gives the player a ReflectiveShieldItem built with 900 on touch. It also
 * builds a highlighted "Deflector" text label on this tile, plays a sound, logs a message, then
 * leaves the world.
 */
package unnamed;

public final class DeflectorPickup extends PoweredTile {
    public DeflectorPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, p_resourceId, p_animId);
        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
        this.period = 40;
        this.locked = true;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        // There is no fullness check here, so every touch by the player consumes it.
        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();
            Player.current.addPowerUp(new ReflectiveShieldItem(900));
            new TextLabel("Deflector", PooledColor.HIGHLIGHT, this);
            GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
            MessageLog.instance.addMessage("Picked up deflector");
            this.removeFromWorld(false);
        }
    }

    @Override
    public final String getDescription() {
        return "Deflector";
    }
}
