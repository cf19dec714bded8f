package unnamed;

/**
 * The four sides a model can be rendered from.
 */
public enum Direction {
	West, North, East, South
}
