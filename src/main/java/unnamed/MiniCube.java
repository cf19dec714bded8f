package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A world tile whose 4x4x4 voxels are painted from a shape, each shape cell taking its texture
 * from the blocks list.
 */
public class MiniCube extends Tile2 {

	protected List<Tile> blocks = new ArrayList<Tile>();

	public MiniCube(final ShortVector3 position) {
		super(position);
	}

	@Override
	public List getOutputs() {
		return blocks;
	}

	/**
	 * Keeps the list it is given, so later changes to that list change this cube's blocks.
	 */
	public final void setBlocks(final List blocks) {
		this.blocks = blocks;
	}

	/**
	 * Writes the shape, turned to face, into this cube's voxels; with no blocks nothing is written.
	 */
	@Override
	public void onEvent(final CubeShape shape, final Direction face) {
		new CubeGrid(shape, face, this);
	}

	/**
	 * The voxels may have changed, so the height, top tile and material are worked out again.
	 */
	@Override
	public void onNeighbourChanged() {
		cachedHeight = -1;
		cachedTopTile = null;
		cachedMaterial = null;
	}

	/**
	 * Only a secret door can hide a secret.
	 */
	public boolean isHiddenSecret() {
		return false;
	}
}
