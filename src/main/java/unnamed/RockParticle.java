/*
 * A light rock shard with contact damage that ignores voxels, despawns on hit and is heavily
 * damped. When released it plays a stone sound before the parent's release runs.
 */
package unnamed;

public class RockParticle extends ShieldUnit {
    /**
     * Loaded by the first RockParticle and shared by all later ones.
     */
    private static ModelHolder texture = null;

    public RockParticle() {
        new Mover(this);

        if (texture == null)
            texture = new ModelHolder("material_elemental", "rockparticle");

        model = texture;

        entities.add(DamageType.Contact);

        scale = 10;
        speed = 0.2f;
        fuse = 2;

        Direction.fromFlag(true);

        mass = 1;
        damping = 0.99f;
        collidesWithVoxels = false;
        despawnOnHit = true;
        hasTrail = true;
    }

    @Override
    public final void releaseEmitter() {
        GameApp.instance.getSoundPlayer().playSound("wav", "stone_1", getSprite());
        super.releaseEmitter();
    }

    @Override
    public final void step(final float deltaTime) {
        super.step(deltaTime);
    }
}
