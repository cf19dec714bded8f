/*
 * Serves as the base for stationary turret enemies. Forces are ignored, and after each cooldown
 * the turret turns one 45-degree step toward its target. It shoots only while alive and draws a
 * shared base sprite under its body.
 */
package unnamed;

import java.util.Map;

public abstract class TurretBase extends Enemy {

    @Override
    public final void addForce(Force p_force) {
        // will never be moved
    }

    /**
     * Created by the first turret that is built, then shared by all turrets.
     */
    private static ModelHolder turretSprite = null;

    public TurretBase(String prevId, Map properties) {
        super(prevId, properties);

        if (turretSprite == null) {
            turretSprite = new ModelHolder("monsters", "turret_base_01");
        }

        enabled2 = false;
        // The turn cooldown, in ticks, equals the enemy's intelligence value.
        this.cooldownTicks = this.intelligence;
    }

    @Override
    protected final Mob createGoal() {
        final Mob g = new Mob();
        g.setSightRange(8);
        g.setTimer(15);
        g.setColor(PooledColor.obtainRgbInt(100, 200, 100));
        return g;
    }

    /**
     * Shared scratch vector that holds the negated turret position, so adding it to the target's
     * center gives the offset from turret to target.
     */
    private static final Vector32 aimVector = Vector32.zero();

    @Override
    protected final void moveTowardTarget() {

        // fadeAmount holds the tick of the last turn. With a cooldown of 10 and the last turn at
        // 100, tick 105 returns, while tick 110 turns and restamps 110.
        if (this.ticks - this.fadeAmount < this.cooldownTicks) {
            return;
        }

        this.fadeAmount = this.ticks;

        // The stamp is updated before this check, so a dead target still uses up the cooldown.
        if (this.getTarget().isDead() && this.forcedTarget == null) {
            return;
        }

        aimVector.set(this.position).negate();

        final Vector32 toTarget = this.getTarget().getCenterPoint().copy().add(aimVector);
        float angleToTarget = toTarget.angleTo(sprite.model.facing.getVector());
        toTarget.free();

        // wrap the angle into [-pi, pi]
        if (angleToTarget < -3.1415927f) {
            // For example, -4.0 becomes about 2.28.
            angleToTarget += 6.2831855f;
        }
        if (angleToTarget > 3.1415927f) {
            angleToTarget -= 6.2831855f;
        }
        final double rotationAmount = 0.4;
        // Turns only when off by more than 0.4 radians, one step per cooldown: rotate45 for
        // positive angles, rotated for negative ones.
        if (angleToTarget > rotationAmount) {
            sprite.model.setFacing(sprite.model.facing.rotate45());
        }
        if (angleToTarget < -rotationAmount) {
            sprite.model.setFacing(sprite.model.facing.rotated());
        }
    }

    @Override
    protected final void shoot() {
        if (!this.isAlive()) {
            return;
        }

        super.shoot();
    }

    @Override
    public final void place(Renderer p_renderer, int scalar, int i) {
        // The base is always drawn facing North, and a dead turret shows only the base.
        turretSprite.resource.draw(p_renderer, Direction.North, 0, false, scalar, i);

        if (!this.isDead()) {
            super.place(p_renderer, scalar, i);
        }
    }
}
