/*
 * A small fire-damage projectile that is drawn as a red 8×8 oval. It also serves as the particle
 * class of the big fireball's emitters. When released, it leaves a short-lived FireEffect emitter
 * at its position.
 */
package unnamed;

public class Fireball extends ShieldUnit {
    public Fireball() {
        // A Mover is attached only when the app reports that it uses the engine thread.
        if (GameApp.instance.shouldUseEngineThread())
            new Mover(this);

        entities.add(DamageType.Fire);

        scale = 10;
        speed = 0.2f;
        fuse = 2;

        Direction.fromFlag(true);

        mass = 1;
        damping = 0.1f;
        collidesWithVoxels = true;
        despawnOnHit = true;
        hasTrail = true;
    }

    @Override
    public final void render(final Renderer batch, final int x, final int y) {
        batch.setColor(PooledColor.RED);
        batch.fillOval(x, y, 8, 8);
        batch.flush();
    }

    @Override
    public final void releaseEmitter() {
        final Emitter s = new Emitter(FireEffect.class, false);
        s.opacityRange = new RandomFloat(300, 150);
        s.rate = 1;
        s.startTime = 1L;
        // The emitter is given the fireball's current position through setVelocity, the same way
        // other emitters here receive a point.
        s.setVelocity(position);
        s.maxAge = 16;
        s.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.1f));
        s.sizeRange = new RandomFloat(25, 30);
        s.addForce(new Force(Vector32.of(0, 0, 0), 0.05f));
        GameApp.instance.listB.add(s);
        s.active = true;

        // The fire effect is queued before the parent's release runs.
        super.releaseEmitter();
    }
}
