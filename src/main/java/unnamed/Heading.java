package unnamed;

/**
 * Facing that wandering mobs turn and steer by; it starts Unspecified.
 */
public final class Heading {
	/**
	 * One shared instance; turning it changes the heading seen by every user.
	 */
	public static final Heading current = new Heading();

	public Direction direction = Direction.Unspecified;

	public final void turnTo(final Direction direction) {
		this.direction = direction;
	}
}
