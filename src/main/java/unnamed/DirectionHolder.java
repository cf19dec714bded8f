/*
 * Mutable holder of one facing, starting at North, shared and changed in place.
 */
package unnamed;

public final class DirectionHolder {
	public Direction direction = Direction.North;
}
