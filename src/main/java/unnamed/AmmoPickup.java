/*
 * Serves as the base for ammo pickups: it holds the amount a pickup grants, and a factory builds a
 * pickup by type name with a random amount.
 */
package unnamed;

public abstract class AmmoPickup extends PoweredTile {
    /**
     * "cartridge" and "cell" match case-insensitively; any other name yields a RocketPickup. Each
     * id is a random double turned into text.
     */
    public static AmmoPickup create(final String p_typeName, int max) {
        AmmoPickup p;
        if (p_typeName.equalsIgnoreCase("cartridge")) {
            p = new CartridgePickup(LcgRandom.randomDouble() + "", "items", "ammo_cartridge");
        } else if (p_typeName.equalsIgnoreCase("cell")) {
            p = new EnergyCellPickup(LcgRandom.randomDouble() + "", "items", "ammo_cell");
        } else {
            p = new RocketPickup(LcgRandom.randomDouble() + "", "items", "ammo_rocket");
        }
        // This replaces the amount the subclass constructor set; if nextInt returns 7, the pickup
        // holds 12.
        p.ammoAmount = LcgRandom.shared.nextInt(max) + 5;
        return p;
    }

    public AmmoPickup(String p_prevId, ModelHolder p_animTable) {
        super(p_prevId, p_animTable);
        this.touchable = true;
        this.locked = true;
    }

    protected int ammoAmount = 50;

    public final int getAmmo() {
        return this.ammoAmount;
    }
}
