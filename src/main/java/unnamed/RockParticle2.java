package unnamed;

/**
 * A harmless chip of rock thrown off by rock attacks; it falls, bounces on tiles and dies when
 * its life runs out.
 */
public final class RockParticle2 extends Particle {
	private static ModelHolder texture = null;

	public RockParticle2() {
		// The model holder is built on the first chip and shared by every later one.
		if (texture == null) texture = new ModelHolder("material_elemental", "rockparticle");
		model = texture;
		bounce = true;
		damping = 0.5f;
		collidesWithVoxels = true;
		keepAlive = false;
	}
}
