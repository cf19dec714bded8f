package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A world tile whose 4x4x4 voxels are painted from a shape, each shape cell taking its texture
 * from the blocks list.
 */
public class MiniCube extends Tile2 {

	protected List<Tile> blocks = new ArrayList<Tile>();
	// Set once the cube is given its blocks; until then (a cube loaded with its map, or filled
	// voxel by voxel) its blocks are the tiles of its voxels.
	private boolean given = false;

	public MiniCube(final ShortVector3 position) {
		super(position);
	}

	@Override
	public List getOutputs() {
		// Filled only while the list is empty and the cube was never given blocks.
		if (!given && blocks.isEmpty()) {
			for (int i = 0; i < 64; i++) {
				// i walks the 64 voxels: bits 0-1 give x, 2-3 y, 4-5 z, added to the tile's first
				// voxel (tile position times 4). For example i = 37 gives offsets 1, 1, 2.
				final byte v = VoxelMap.instance.getVoxel((position.posX << 2) + (i & 3), (position.posY << 2) + (i >> 2 & 3), (position.posZ << 2) + (i >> 4));
				// A negative voxel takes the same texture as its positive value; 0 is empty.
				final Tile t = v == 0 ? null : VoxelMap.instance.getTextureByIndex((byte) Math.abs(v));
				// Each texture is listed once, in the order first met.
				if (t != null && !blocks.contains(t)) blocks.add(t);
			}
		}
		return blocks;
	}

	/**
	 * A cube with no blocks is empty space.
	 */
	@Override
	public boolean isTransparent() {
		return getOutputs().isEmpty();
	}

	/**
	 * Keeps the list it is given, so later changes to that list change this cube's blocks; a cube
	 * left with none is emptied at its next change.
	 */
	public final void setBlocks(final List blocks) {
		this.blocks = blocks;
		given = true;
	}

	/**
	 * Writes the shape, turned to face, into this cube's voxels; with no blocks nothing is written.
	 */
	@Override
	public void onEvent(final CubeShape shape, final Direction face) {
		new CubeGrid(shape, face, this);
	}

	/**
	 * The voxels may have changed, so the height, top tile and material (and in the editor the
	 * blocks of a cube never given any) are worked out again; a cube given no blocks is emptied of
	 * its voxels.
	 */
	@Override
	public void onNeighbourChanged() {
		cachedHeight = -1;
		cachedTopTile = null;
		cachedMaterial = null;
		// A new list makes the next getOutputs read the voxels again.
		if (!given && GameApp.instance.isEditorMode()) blocks = new ArrayList<Tile>();
		if (given && blocks.isEmpty()) {
			// given is reset so the voxels are cleared only once, and later calls read the voxels
			// again.
			given = false;
			for (int i = 0; i < 64; i++)
				VoxelMap.instance.clearVoxel((position.posX << 2) + (i & 3), (position.posY << 2) + (i >> 2 & 3), (position.posZ << 2) + (i >> 4));
		}
	}

	/**
	 * Only a secret door can hide a secret.
	 */
	public boolean isHiddenSecret() {
		return false;
	}
}
