package unnamed;

/**
 * The map tile under the mouse pointer, as the game's input last reported it.
 */
public final class Cursor {
	/**
	 * Null until input reports a tile, so readers must check for null.
	 */
	public static ShortVector3 tile = null;
}
