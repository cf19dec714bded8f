package unnamed;

/**
 * What an object met in a LayerRef event: the map below it, other sprites or a particle.
 */
public enum RenderType {
	/**
	 * The map beneath the object, as distinct from the other sprites or a particle.
	 */
	Map,
	Sprite,
	Particle
}
