package unnamed;

/**
 * Anything placed in the level that the world renderer draws and the chunk cache files by tile.
 */
public interface LevelObject {

	/**
	 * The tile position, or null when the object is outside the grid.
	 */
	public ShortVector3 getSprite();

	/**
	 * The screen box the object is drawn in.
	 */
	public GridPoint getParticle();

	/**
	 * Called to draw the object; x and y are given by the caller.
	 */
	public void place(Renderer renderer, int x, int y);
}
