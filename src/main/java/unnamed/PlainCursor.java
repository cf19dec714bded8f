package unnamed;

/**
 * The helper cursor: a marker on the ground under the main cursor, so that the cursor's column
 * can be told in the isometric view. Like MainCursor it is never saved and is dropped on a level
 * switch.
 */
public final class PlainCursor extends Creature2 {

	public static PlainCursor instance = null;

	private PlainCursor() {
		super("plaincursor", new ModelHolder("editor", "cursor_plain"));
		this.blockMode = BlockMode.NoBlock;
		this.visibleOnMap = false;
	}

	/**
	 * Puts the marker just above the top voxel of the column at pos, or at z 0 over an empty
	 * column, making it first if needed.
	 */
	static void follow(final ShortVector3 pos) {
		// Made on the first follow.
		if (instance == null) {
			instance = new PlainCursor();
		}
		final byte top = VoxelMap.instance.getTopVoxel(pos.posX, pos.posY);
		// A negative top means an empty column, giving z 0; otherwise one above, so top 5 gives z
		// 6.
		instance.setPosition(ShortVector3.obtain(pos.posX, pos.posY, top >= 0 ? top + 1 : 0));
	}
}
