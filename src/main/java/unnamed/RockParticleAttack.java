/*
 * A weapon that fires rock shards in a sweep. The first half of a volley swings one way across the
 * aim and the second half swings back. A DarkElemental owner fires larger shards. After each
 * volley the next volley size is re-rolled.
 */
package unnamed;

public final class RockParticleAttack extends CountedWeapon {
    public RockParticleAttack(final Creature owner) {
        super(owner, RockParticle.class, new CappedCounter(Integer.MAX_VALUE));

        int clip = 0;

        ammo = clip;
        clipSize = clip;

        maxAmmo = 2;
        shotCount = 20;

        reloadTime = 60;
    }

    @Override
    public final void initProjectile(final Projectile unit) {
        if (owner != null) {
            // A DarkElemental owner gets shards of scale 50.
            if (owner instanceof DarkElemental)
                unit.scale = 50f;
        }

        unit.setRotation(new RandomFloat(0.7f, 0));
        unit.setStartAngle(300);
    }

    /* spreads a multi-shot back and forth across the aim direction */
    @Override
    protected final void fireShot(final int shotIndex, final Vector32 position, final Vector32 target) {
        // Volleys of 0 or 1 shots skip the sweep, since the half-count used below would be 0.
        if (shotCount <= 1) {
            super.fireShot(shotIndex, position, target);
            return;
        }

        final Vector32 targetZ = target.duplicate();
        float angle = targetZ.angleToXAxis();

        // shotCount/2 is integer division. With 20 shots, index 0 gives −0.45, 5 gives 0, 10 gives
        // +0.45 and 15 gives 0. With 3 shots (half 1) the offsets are −0.45, +0.45, −0.45.
        if (shotIndex < (shotCount / 2))
            angle += (0.9f * shotIndex / (shotCount / 2) - 0.45f);
        else
            angle -= (0.9f * (shotIndex - (shotCount / 2)) / (shotCount / 2) - 0.45f);
        final Vector32 normalized = target.duplicate().normalize();
        // Dividing by this scalar keeps the original horizontal length and z, so only the yaw
        // changes.
        final float scalar = 1.0f / Vector32.of(normalized.x, normalized.y, 0).length();
        targetZ.x = ((float) Math.cos(angle)) / scalar;
        targetZ.y = ((float) Math.sin(angle)) / scalar;
        targetZ.z = normalized.z;
        super.launch(position, targetZ, true);
        targetZ.free();
    }

    @Override
    public final boolean targetAt(final Creature target) {
        return super.targetAt(target);
    }

    @Override
    public final void onShotFinished() {
        super.onShotFinished();
        // The next volley is 0 to 39 shots, and 0 or 1 take the unspread path.
        shotCount = LcgRandom.shared.nextInt(40);
    }
}
