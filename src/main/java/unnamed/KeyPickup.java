/*
 * Defines a colored key pickup whose color is read from words in the animation id. Touching it
 * adds the key to the player's keys once, shows a localized message box and removes the tile.
 */
package unnamed;

public final class KeyPickup extends PoweredTile {
    /**
     * The color builds the text key "msg_got" + color + "key", for example "msg_gotredkey", and
     * also the description.
     */
    public String color = "";

    public KeyPickup(String p_prevId, String p_resourceId, String p_animId, byte flag) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        // The checks run in order and later matches win, so an id containing both "blue" and "red"
        // gives "red".
        if (p_animId.contains("blue")) {
            this.color = "blue";
        }
        if (p_animId.contains("yellow")) {
            this.color = "yellow";
        }
        if (p_animId.contains("green")) {
            this.color = "green";
        }
        if (p_animId.contains("red")) {
            this.color = "red";
        }
    }

    /**
     * Unlike the other constructor, this one also locks the tile, enables gravity and makes it
     * pickable.
     */
    public KeyPickup(String p_prevId, String p_resourceId, String p_animId) {
        super(p_prevId, new ModelHolder(p_resourceId, p_animId));

        if (p_animId.contains("blue")) {
            this.color = "blue";
        }
        if (p_animId.contains("yellow")) {
            this.color = "yellow";
        }
        if (p_animId.contains("green")) {
            this.color = "green";
        }
        if (p_animId.contains("red")) {
            this.color = "red";
        }

        this.locked = true;
        this.gravityEnabled = true;
        this.blockMode = BlockMode.Pickable;
    }

    @Override
    public final void handleEvent(final LayerRef p_event) {
        super.handleEvent(p_event);

        if (p_event.entity != null && p_event.entity.contains(Player.current)) {
            this.onRemoved();

            // A key already held is not added twice, and in that case the tile stays in the world.
            if (!Player.current.getKeys().contains(this)) {
                Player.current.getKeys().add(this);
                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_player_armor");
                // The text bundle must hold an entry for this color's key; otherwise get returns
                // null and reading text fails.
                SnormsGame.instance2.menu.setOverlay(new MessageBox(((LocalizedText) SnormsGame.instance2.getTextBundle().entries.get("msg_got" + this.color + "key")).text));

                this.removeFromWorld(false);
            }
        }
    }

    public final String getColor() {
        return this.color;
    }

    @Override
    public final String getDescription() {
        return this.color + "key";
    }
}
