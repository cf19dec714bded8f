package unnamed;

/**
 * Two-component point of shorts (screen pixels, offsets, grid cells) whose instances come from
 * GameApp.sizedPoolB; pair each obtain with release().
 */
public class GridPoint extends Mutable {

	/**
	 * Taken from the pool once and never released; mutating it changes it for every user.
	 */
	public static final GridPoint origin = obtainOrigin();

	public short posX;
	public short posY;

	public static GridPoint obtainOrigin() {
		return obtain(0, 0);
	}

	/**
	 * Each int is narrowed to short, so values outside -32768..32767 wrap.
	 */
	public static GridPoint obtain(final int x, final int y) {
		// A pooled instance may hold old values, so both fields are set; x of 70000 becomes 4464.
		final GridPoint p = (GridPoint) GameApp.sizedPoolB.obtain();
		p.posX = (short) x;
		p.posY = (short) y;
		return p;
	}

	public static GridPoint obtainCopy(final GridPoint other) {
		return obtain(other.posX, other.posY);
	}

	public final void release() {
		// After release the point must not be used; the pool may hand it out again.
		GameApp.sizedPoolB.free(this);
	}

	public final short getX() {
		return posX;
	}

	public final short getY() {
		return posY;
	}

	public final GridPoint setX(final int x) {
		posX = (short) x;
		return this;
	}

	public final GridPoint setY(final int y) {
		posY = (short) y;
		return this;
	}

	public final GridPoint set(final int x, final int y) {
		posX = (short) x;
		posY = (short) y;
		return this;
	}

	public final GridPoint assign(final GridPoint other) {
		posX = other.posX;
		posY = other.posY;
		return this;
	}

	/**
	 * Expects "x/y", e.g. "12/40"; any other part count leaves the point unchanged, and a bad
	 * number is printed, not thrown.
	 */
	public final GridPoint parse(final String text) {
		try {
			// A null text throws inside the try and is only printed.
			final String[] parts = text.split("/");
			if (parts.length == 2) {
				// A value beyond the short range, such as 40000, throws; posX may already be set
				// when posY fails.
				posX = Short.parseShort(parts[0].trim());
				posY = Short.parseShort(parts[1].trim());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return this;
	}

	public final boolean sameAs(final GridPoint other) {
		// A null other throws NullPointerException.
		return other.posX == posX && other.posY == posY;
	}

	public final double distanceTo(final GridPoint other) {
		final int dx = other.posX - posX;
		final int dy = other.posY - posY;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Returns a new pooled copy; the caller must release it.
	 */
	public final GridPoint copy2() {
		return obtainCopy(this);
	}

	@Override
	public final GridPoint copy() {
		// Same as copy2: a new pooled point the caller must release.
		return obtainCopy(this);
	}

	@Override
	public final Mutable set(final Mutable other) {
		// Throws ClassCastException if other is not a GridPoint.
		return assign((GridPoint) other);
	}

	@Override
	public final void clear() {
		posX = 0;
		posY = 0;
	}

	@Override
	public String toString() {
		// Same x/y form that parse reads.
		return posX + "/" + posY;
	}
}
