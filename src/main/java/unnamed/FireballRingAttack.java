/*
 * A weapon that fires Fireball projectiles in a fan around the aim direction. The first volley is
 * 20 shots. After each volley the size is re-rolled, and fireShot uses it to spread the shots
 * evenly.
 */
package unnamed;

public final class FireballRingAttack extends CountedWeapon {
    public FireballRingAttack(final Creature owner) {
        super(owner, Fireball.class, new CappedCounter(Integer.MAX_VALUE));

        int clip = 0;

        ammo = clip;
        clipSize = clip;

        maxAmmo = 2;
        shotCount = 20;

        fireDelay = 4;
        reloadTime = 60;
    }

    @Override
    public final void initProjectile(final Projectile unit) {
        unit.setRotation(new RandomFloat(1, 0.6f));
        unit.setStartAngle(300);
    }

    /* spreads a multi-shot in a fan around the aim direction */
    @Override
    protected final void fireShot(final int shotIndex, final Vector32 position, final Vector32 target) {
        // A volley of one shot, or none, is fired straight with no spread.
        if (shotCount <= 1) {
            super.fireShot(shotIndex, position, target);
            return;
        }

        final Vector32 targetZ = target.duplicate();
        // The offset 2·index/count−1 runs from −1 radian at index 0 up toward +1; with 20 shots,
        // index 5 gives −0.5.
        final float angle = targetZ.angleToXAxis() + (2f * shotIndex / shotCount - 1f);
        final Vector32 normalized = target.duplicate().normalize();
        // Dividing the unit cos and sin by this scalar gives them the normalized target's
        // horizontal length. For a normalized target (0.6, 0, 0.8) the new x and y have length 0.6
        // and z stays 0.8, so the pitch is kept.
        final float scalar = 1.0f / Vector32.of(normalized.x, normalized.y, 0).length();
        targetZ.x = ((float) Math.cos(angle)) / scalar;
        targetZ.y = ((float) Math.sin(angle)) / scalar;
        targetZ.z = normalized.z;
        super.launch(position, targetZ, true);
    }

    @Override
    public final boolean targetAt(final Creature target) {
        return super.targetAt(target);
    }

    @Override
    public final void onShotFinished() {
        super.onShotFinished();
        // The next volley is 10 plus nextInt(20), which is 10 to 29 shots.
        shotCount = 10 + LcgRandom.shared.nextInt(20);
    }
}
