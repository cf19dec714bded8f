/*
 * A heavy rock projectile whose model is loaded once and shared by all instances. It deals contact
 * damage and collides with voxels. It has no damping, and its mass is just under 1. When released
 * it plays a stone sound and leaves a RockParticle2 burst before the parent's release runs. It is
 * always drawn with the East-facing first frame.
 */
package unnamed;

public class RockBall extends ShieldUnit {
    /**
     * The first construction loads this holder, and every later RockBall reuses it.
     */
    private static ModelHolder texture = null;

    public RockBall() {
        new Mover(this);

        if (texture == null)
            texture = new ModelHolder("material_elemental", "rockball");

        model = texture;

        entities.add(DamageType.Contact);

        scale = 5;
        speed = 0.6f;
        fuse = 5;

        mass = 0.99f;
        damping = 0;
        collidesWithVoxels = true;
        hasTrail = true;

        activate();
        // Damage is set after activate, and the contact radius after that.
        setDamage(new RandomFloat(50, 10));
        radius = 2f;
    }

    @Override
    public final void releaseEmitter() {
        GameApp.instance.getSoundPlayer().playSound("wav", "stone_2", getSprite());

        final Emitter s2 = new Emitter(RockParticle2.class, true);
        s2.opacityRange = new RandomFloat(90, 4);
        s2.rate = 7;
        s2.startTime = 0L;
        s2.setVelocity(Vector32.ZERO.set(position).addZ(0));
        s2.maxAge = 16;
        s2.setAccel(Vector32.ZERO.set(1, 1, 1).scale(0.2f));
        s2.sizeRange = new RandomFloat(25, 30);
        s2.addForce(new Force(Vector32.of(0, 0, 1), 0.3f));
        GameApp.instance.listB.add(s2);
        s2.active = true;

        // The sound and burst come first, then the parent's release.
        super.releaseEmitter();
    }

    @Override
    public final void step(final float deltaTime) {
        super.step(deltaTime);
    }

    @Override
    public final void render(final Renderer batch, final int x, final int y) {
        // The heading is ignored: the model is always drawn facing East at frame 0.
        model.resource.draw(batch, Direction.East, 0, true, x, y);
    }
}
