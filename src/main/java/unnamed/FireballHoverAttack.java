/*
 * A counted weapon firing RockElemental projectiles, with 15 ammo and a reload time of 30. Each
 * shot also spawns a rock-particle emitter at the target centre captured when the previous shot
 * finished.
 */
package unnamed;

public final class FireballHoverAttack extends CountedWeapon {

    private Vector32 target = null;

    public FireballHoverAttack(Creature parent) {
        super(parent, RockElemental.class, new CappedCounter(Integer.MAX_VALUE));
        ammo = 15;
        reloadTime = 30;
    }

    @Override
    public final void initProjectile(Projectile bolt) {
        // Projectiles start at angle 330 with no rotation spread.
        bolt.setRotation(new RandomFloat(0, 0));
        bolt.setStartAngle(330);
    }

    @Override
    protected final void fireShot(int weapon, Vector32 position, Vector32 normal) {
        Emitter emitter = new Emitter(RockParticle2.class, true);
        emitter.opacityRange = new RandomFloat(90, 4);
        emitter.rate = 60;
        emitter.startTime = 0;
        // Uses the point saved by the previous onShotFinished; before the first one finishes,
        // target is still null.
        emitter.setVelocity(target);
        emitter.maxAge = 16;
        emitter.jitter = 2;
        emitter.setAccel(Vector32.ZERO.set(1, 1, 0).scale(1.5f));
        emitter.sizeRange = new RandomFloat(25.0f, 30.0f);
        emitter.addForce(new Force(Vector32.of(0, 0, 1), 0.05f));
        GameApp.instance.listB.add(emitter);
        emitter.active = true;

        super.fireShot(weapon, position, normal);
    }

    @Override
    public final void onShotFinished() {
        // Saves the target's centre for the next fireShot.
        target = getTargetUnit().getCenterPoint().duplicate();
        super.onShotFinished();
    }
}
