package unnamed;

/**
 * A fireball at half the usual scale.
 */
public final class SmallFireballProjectile extends Fireball {

	public SmallFireballProjectile() {
		// This runs after the Fireball constructor, so it replaces that scale.
		scale = 0.5f;
	}
}
