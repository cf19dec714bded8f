package unnamed;

/**
 * The eight compass facings, plus Unspecified for none. On screen East is +x and South is +y;
 * the four sides a model can be rendered from are West, North, East and South.
 */
public enum Direction {
	West(-1, 0), North(0, -1), East(1, 0), South(0, 1),
	NorthEast(1, -1), NorthWest(-1, -1), SouthEast(1, 1), SouthWest(-1, 1),
	Unspecified(0, 0);

	/** The eight facings in clockwise order on screen, starting at North. */
	private static final Direction[] RING = { North, NorthEast, East, SouthEast, South, SouthWest, West, NorthWest };

	private final int dx, dy;
	private Vector32 vector;

	Direction(final int dx, final int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * One shared vector per facing with components -1, 0 or 1 (diagonals are not normalised);
	 * callers must not change it.
	 */
	public final Vector32 getVector() {
		if (vector == null) {
			vector = new Vector32().set(dx, dy, 0);
		}
		return vector;
	}

	/**
	 * The nearest of the eight facings by angle, or Unspecified for a zero vector (z is ignored).
	 */
	public static Direction fromVector(final Vector32 v) {
		if (v.x == 0 && v.y == 0) {
			return Unspecified;
		}
		final int step = Math.round((float) (Math.atan2(v.y, v.x) / (Math.PI / 4)));
		return RING[(2 + step + 8) % 8];
	}

	/**
	 * A random one of the eight facings; the flag picks the random source as in
	 * RandomFloat.nextValue.
	 */
	public static Direction fromFlag(final boolean seeded) {
		return RING[seeded ? LcgRandom.randomInt(8) : LcgRandom.shared.nextInt(8)];
	}

	/**
	 * One step clockwise on screen, e.g. North gives NorthEast; Unspecified stays.
	 */
	public final Direction rotate45() {
		return turn(1);
	}

	/**
	 * One step anticlockwise on screen, e.g. North gives NorthWest, the facing a screen direction
	 * has on the isometric grid; Unspecified stays.
	 */
	public final Direction rotated() {
		return turn(7);
	}

	/**
	 * The facing turned half round, e.g. North gives South; Unspecified stays.
	 */
	public final Direction opposite() {
		return turn(4);
	}

	private Direction turn(final int steps) {
		for (int i = 0; i < RING.length; i++) {
			if (RING[i] == this) {
				return RING[(i + steps) % 8];
			}
		}
		return this;
	}
}
