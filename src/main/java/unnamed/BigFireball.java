/*
 * A large homing fireball whose model is loaded once and shared by every instance. Each one
 * carries a trail emitter of Fireball particles. When it is released it spawns one extra burst,
 * and only then does the parent's damage run. The smallEffects flag shrinks the trail particles
 * and slows the burst.
 */
package unnamed;

public class BigFireball extends BigFireball2 {
    private static ModelHolder sharedTexture = null;
    private boolean smallEffects = false;

    public BigFireball() {
        this(false);
    }

    public BigFireball(final boolean smallEffects) {
        this.smallEffects = smallEffects;
        this.turnRate = new RandomFloat(0.05f, 0.04f).nextValue(false);
        this.endTime = 20;

        // The static holder is created by the first construction and reused by all later ones.
        if (sharedTexture == null)
            sharedTexture = new ModelHolder("missile", "bigfireball2");

        this.model = sharedTexture;
        setupSprite();

        final Emitter s = new Emitter(Fireball.class, false);
        s.opacityRange = new RandomFloat(150, 30);
        s.rate = 10;
        s.startTime = 10L;
        s.setAccel(Vector32.ZERO.set(0.025f, 0.025f, 0.025f));
        if (smallEffects)
            s.sizeRange = new RandomFloat(0.02f, 0.0001f);
        else
            s.sizeRange = new RandomFloat(0.4f, 0.01f);
        s.addForce(new Force(Vector32.of(0, 0, 1), 0.1f));
        // The trail is attached to this projectile, so it follows it rather than staying at a
        // fixed point.
        s.target = this;
        s.active = true;

        GameApp.instance.listB.add(s);

        scale = 30f;
        activate();
        // Damage is built from scale, so it must come after scale is set; with scale 30 the
        // arguments are 30 and 6.
        setDamage(new RandomFloat(scale, scale / 5));
        radius = 4f;
    }

    @Override
    public final void applyAreaDamage() {
        // Guard so the burst and damage happen once, even though releaseEmitter calls this too.
        if (!active || applied)
            return;

        final Emitter s = new Emitter(Fireball.class, false);
        s.opacityRange = new RandomFloat(150, 30);
        s.rate = 5;
        s.startTime = 5L;
        // Small effects make the burst lighter: rate 3 and start 3 instead of 5 and 5.
        if (smallEffects) {
            s.rate = 3;
            s.startTime = 3L;
        }
        s.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.2f));
        s.sizeRange = new RandomFloat(20, 0.1f);
        s.addForce(new Force(Vector32.of(0, 0, 1), 0.1f));
        s.maxAge = 30;
        s.setVelocity(Vector32.ZERO.set(position).addZ(1));
        s.active = true;
        GameApp.instance.listB.add(s);

        super.applyAreaDamage();
    }

    @Override
    public final void releaseEmitter() {
        // The burst is spawned before the parent's release runs.
        applyAreaDamage();
        super.releaseEmitter();
    }
}
