package unnamed;

/**
 * The level editor's scene renderer: after the world it draws a grid on the lowest shown layer,
 * with lines every checkerSize cells. Mode Base draws the grid opaque, Transparent at 40% and
 * None not at all.
 */
public final class ShadowRenderer extends WorldRenderer {

	/**
	 * Holds the last renderer constructed; getInstance returns null until one is built.
	 */
	private static ShadowRenderer instance;

	private int checkerSize = 1;
	private LayerType mode = LayerType.None;
	/**
	 * These scratch objects are reused for every line, so drawing the grid allocates nothing.
	 */
	private final ShortVector3 corner = ShortVector3.obtainZero();
	private final GridPoint from = GridPoint.obtainOrigin();
	private final GridPoint to = GridPoint.obtainOrigin();

	public ShadowRenderer() {
		instance = this;
	}

	public static ShadowRenderer getInstance() {
		return instance;
	}

	public final int getCheckerSize() {
		return checkerSize;
	}

	public final void setCheckerSize(final int checkerSize) {
		this.checkerSize = checkerSize;
	}

	public final LayerType getMode() {
		return mode;
	}

	public final void setMode(final LayerType mode) {
		this.mode = mode;
	}

	@Override
	public final void postRender(final IntRect rect, final Renderer graphics) {
		super.postRender(rect, graphics);
		// Nothing is drawn in None mode, or while no map or map size is loaded.
		if (mode == LayerType.None || VoxelMap.instance == null || VoxelMap.instance.size == null) {
			return;
		}
		final int width = VoxelMap.instance.size.width;
		final int height = VoxelMap.instance.size.height;
		// Cells are 4 tile units wide and high.
		final int z = Math.max(getMinLayer(), 0) << 2;
		graphics.flush();
		graphics.setColor(PooledColor.WHITE);
		graphics.setAlpha(mode == LayerType.Transparent ? 0.4f : 1.0f);
		// checkerSize must be at least 1 for these loops to advance. The <= draws the far edge
		// too: width 8 with step 2 gives lines at 0, 2, 4, 6 and 8.
		for (int x = 0; x <= width; x += checkerSize) {
			drawGridLine(graphics, rect, x, 0, x, height, z);
		}
		for (int y = 0; y <= height; y += checkerSize) {
			drawGridLine(graphics, rect, 0, y, width, y, z);
		}
		graphics.flush();
	}

	/**
	 * Draws the line between two cell corners at tile height z.
	 */
	private void drawGridLine(final Renderer graphics, final IntRect rect, final int x1, final int y1, final int x2, final int y2, final int z) {
		// Cell corners are multiplied by 4 into tile units. Subtracting rect's origin makes the
		// line relative to the view.
		IsoCoords.tileToScreenInto(corner.set(x1 << 2, y1 << 2, z), from);
		IsoCoords.tileToScreenInto(corner.set(x2 << 2, y2 << 2, z), to);
		graphics.drawLine(from.posX - rect.x, from.posY - rect.y, to.posX - rect.x, to.posY - rect.y);
	}
}
