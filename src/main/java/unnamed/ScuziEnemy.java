package unnamed;

import java.util.Map;

/**
 * Enemy that drops a cartridge with a drop chance of 30.
 */
public final class ScuziEnemy extends Enemy {
    public ScuziEnemy(String p_prevId, Map p_properties) {
        super(p_prevId, p_properties);

        this.dropItem = "cartridge";
        this.dropChance = 30;
    }

    @Override
    public final Vector32 getAimOrigin() {
        final Vector32 origin = getOrigin();
        origin.addZ(1.0f);
        origin.add(getDirection().vector().copy().scale(1.5f));
        origin.add(getDirection().next().next().vector().copy().scale(0.5f));
        return origin;
    }

    @Override
    public final String getTypeName() {
        return "ENMY_SCUZI";
    }
}
