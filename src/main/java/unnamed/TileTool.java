package unnamed;

import java.util.List;

/**
 * The editor's voxel brush for the Tile and Shape modes: the 4x4x4 block stamped into a cube,
 * either a shape from the library (the base cube until one is chosen) or the voxels last picked
 * up from the level.
 */
public final class TileTool {

	private CubeShape shape = null;
	// Picked-up voxel tiles indexed [x][y][z] in level axes; used instead of the shape while set.
	private Tile[][][] data = null;
	private Bitmap model = null;

	public final void setCube(final CubeShape shape) {
		this.shape = shape;
		// Choosing a shape drops the picked-up voxels, so the shape is what gets drawn.
		this.data = null;
	}

	/**
	 * Keeps the tiles of the picked-up texture ids, which index the textures of the map they were
	 * read from.
	 */
	public final void setData(final byte[][][] ids) {
		// Index i walks all 64 cells as x = i & 3, y = (i >> 2) & 3, z = i >> 4. For example, i =
		// 27 gives (3, 2, 1).
		data = new Tile[4][4][4];
		for (int i = 0; i < 64; i++) {
			final byte v = ids[i & 3][i >> 2 & 3][i >> 4];
			// Id 0 is an empty voxel. A negative id is looked up by its absolute value.
			data[i & 3][i >> 2 & 3][i >> 4] = v == 0 ? null : VoxelMap.instance.getTextureByIndex((byte) Math.abs(v));
		}
	}

	private CubeShape getShape() {
		if (shape == null) {
			// The base cube is used until a shape is chosen.
			shape = CubeShape.getCube();
		}
		return shape;
	}

	/**
	 * The tile at (x, y, z) of the brush turned to face dir, in level axes, or null where it is
	 * empty: the picked-up tile, or for a shape the given tile where it is filled. Turning maps
	 * cells as CubeShape.cellAt does, and shapes store y and z flipped, as CubeGrid writes them.
	 */
	private Tile voxelAt(final int x, final int y, final int z, final Direction dir, final Tile tile) {
		if (data == null) {
			return getShape().cellAt(x, 3 - y, 3 - z, dir) >= 0 ? tile : null;
		}
		if (dir == Direction.South) {
			return data[x][y][z];
		} else if (dir == Direction.West) {
			return data[3 - y][x][z];
		} else if (dir == Direction.North) {
			return data[3 - x][3 - y][z];
		} else if (dir == Direction.East) {
			return data[y][3 - x][z];
		}
		// Any direction not matched above uses this turning.
		return data[3 - y][3 - x][z];
	}

	/**
	 * Gives the cube the tiles and writes the brush into its voxels, turned to face dir.
	 */
	public final void render(final Tile2 cube, final Direction dir, final List tiles) {
		final List outputs = cube.getOutputs();
		// The cube's outputs are replaced, not added to.
		outputs.clear();
		outputs.addAll(tiles);
		if (data == null) {
			cube.onEvent(getShape(), dir);
			return;
		}
		final ShortVector3 p = cube.getPosition();
		// Cube (2, 0, 1) covers voxels x 8-11, y 0-3 and z 4-7. Empty brush cells write null,
		// which clears those voxels.
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				for (int z = 0; z < 4; z++)
					VoxelMap.instance.setBlockTexture((p.posX << 2) + x, (p.posY << 2) + y, (p.posZ << 2) + z, voxelAt(x, y, z, dir, null));
	}

	/**
	 * Draws the brush turned to face dir as a 64x64 isometric preview, a shape in the colour of
	 * tile and picked-up voxels in their own colours, and keeps it as the model.
	 */
	public final Bitmap buildModel(final Tile tile, final Direction dir) {
		final Bitmap image = Bitmap.create(64, 64);
		// Ascending loops draw back to front, since the view looks down from high x, y and z.
		for (int z = 0; z < 4; z++)
			for (int y = 0; y < 4; y++)
				for (int x = 0; x < 4; x++) {
					// Each step in x moves the block 8 right and 4 down, in y 8 left and 4 down,
					// and in z 8 up. Voxel (0, 0, 3) lands at (24, 0) and (3, 3, 0) at (24, 48),
					// so every block fits the 64x64 image.
					final Tile t = voxelAt(x, y, z, dir, tile);
					if (t != null)
						drawVoxel(image, 24 + ((x - y) << 3), ((x + y) << 2) + ((3 - z) << 3), t.getMainColor());
				}
		model = image;
		return image;
	}

	public final Bitmap getModel() {
		return model;
	}

	/**
	 * A 16x16 block at (sx, sy): a lit top diamond over a shaded left and a plain right face.
	 */
	private static void drawVoxel(final Bitmap image, final int sx, final int sy, final PooledColor color) {
		final PooledColor top = color.brighter();
		final PooledColor left = color.darker();
		for (int c = 0; c < 16; c++) {
			// h grows from the edge columns to the middle: c = 0 gives 0, c = 7 and c = 8 give 4,
			// c = 15 gives 0. Rows above 4 + h are the top face.
			final int h = ((c < 8 ? c : 15 - c) + 1) / 2;
			for (int r = 4 - h; r < 12 + h; r++)
				image.setColor(sx + c, sy + r, r < 4 + h ? top : c < 8 ? left : color);
		}
		// The two derived colours are freed once drawn; color itself is left to the caller.
		top.free();
		left.free();
	}
}
