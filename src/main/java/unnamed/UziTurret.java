/*
 * Defines a turret enemy that can drop a cartridge, with a drop chance of 30, and reports type
 * ENMY_UZITURRET.
 */
package unnamed;

import java.util.Map;

public final class UziTurret extends TurretBase {
    public UziTurret(String p_prevId, Map properties) {
        super(p_prevId, properties);

        this.dropItem = "cartridge";
        this.dropChance = 30;
    }

    @Override
    public final String getTypeName() {
        return "ENMY_UZITURRET";
    }
}
