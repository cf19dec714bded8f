/*
 * A rock-rain weapon. It aims at a copy of the target's position and reports success every time.
 * Its owner position is placed 40 above that aim point. Each shot starts from a point jittered
 * around that origin and falls almost straight down. After every shot the delay to the next is
 * re-rolled, and a dust emitter at the owner matches that delay.
 */
package unnamed;

public final class RockBallAttack extends CountedWeapon {
    public RockBallAttack(final Creature owner) {
        super(owner, RockBall.class, new CappedCounter(Integer.MAX_VALUE));

        int clip = 30;

        ammo = clip;

        reloadTime = 30;
    }

    @Override
    public final void initProjectile(final Projectile unit) {
        unit.setRotation(new RandomFloat(0, 0));
        unit.setStartAngle(300);
    }

    @Override
    public final boolean targetAt(final Creature target) {
        super.aimAt(target.getPosition().duplicate());
        return true;
    }

    @Override
    protected final Vector32 getOwnerPosition() {
        // Shots originate 40 above the aim point rather than at the owner.
        return aimTarget.duplicate().addZ(40);
    }

    @Override
    protected final void fireShot(final int tile, final Vector32 position, final Vector32 target) {
        // The x and y jitter is nextInt(20)−10, which is −10 to 9 units.
        int xOffset = LcgRandom.shared.nextInt(20) - 10;
        int yOffset = LcgRandom.shared.nextInt(20) - 10;
        final Vector32 start = position.duplicate().addX(xOffset).addY(yOffset);
        // The start is raised a further 20 to 179 units.
        start.addZ(20 + LcgRandom.shared.nextInt(160));
        Log.flush();
        // The direction has no horizontal part; its z is −0.2 plus tenths from 0 to 0.9, so it
        // ranges from −0.2 to 0.7.
        super.fireShot(tile, start, Vector32.of(
                0, 0,
                -0.2f + LcgRandom.shared.nextInt(10) / 10f));
    }

    @Override
    public final void onShotFinished() {
        super.onShotFinished();
        // The next delay is 10 to 19, and the dust emitter's rate is set to the same number.
        fireDelay = LcgRandom.shared.nextInt(10) + 10;

        final Emitter s2 = new Emitter(RockParticle2.class, true);
        s2.opacityRange = new RandomFloat(60, 3);
        s2.rate = (int) fireDelay;
        s2.startTime = 10L;
        s2.maxAge = 50;
        s2.jitter = 8;
        s2.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.0f));
        s2.sizeRange = new RandomFloat(0.5f, 0.1f);
        s2.addForce(new Force(Vector32.of(0, 0, 1), 1.5f));
        s2.setVelocity(Vector32.ZERO.set(owner.getCenterPoint()).addZ(-2));
        s2.active = true;

        GameApp.instance.listB.add(s2);
    }
}
