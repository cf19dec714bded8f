/*
 * Defines an enemy type that may drop a cartridge, with a drop chance of 30, and aims from a point
 * ahead of and beside its body.
 */
package unnamed;

import java.util.Map;

public class ScuziEnemy extends Enemy {
    public ScuziEnemy(String p_prevId, Map p_properties) {
        super(p_prevId, p_properties);

        this.dropItem = "cartridge";
        this.dropChance = 30;
    }

    @Override
    public final Vector32 getAimOrigin() {
        final Vector32 origin = getCenterPoint();
        origin.addZ(1.0f);
        // The origin is one unit up, 1.5 along the move direction, and 0.5 along that direction
        // turned by two rotate45 steps. Scaling applies to copies, so the direction vectors stay
        // as they were.
        origin.add(getMoveSource().getVector().copy().scale(1.5f));
        origin.add(getMoveSource().rotate45().rotate45().getVector().copy().scale(0.5f));
        return origin;
    }

    @Override
    public String getTypeName() {
        return "ENMY_SCUZI";
    }
}
