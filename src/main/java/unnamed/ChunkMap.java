/*
 * Keeps a lazily built grid of render chunks, one per 8-by-8 block of map x and y on each depth
 * layer, and gives each chunk a 256-by-256 renderer the first time getChunk asks for it.
 */
package unnamed;

public final class ChunkMap {

	public RenderChunk[][][] chunks;

	public final void allocate() {
		if (!GameApp.instance.shouldUseEngineThread()) {
			Log.trace();
			int height = VoxelMap.instance.size.height;
			int width = VoxelMap.instance.size.width;
			VoxelMap.getDefaultHeight();
			int renderDepth;
			if (VoxelMap.legacyMode) {
				renderDepth = 1;
				// The extra one on each axis covers a partial block at the edge: a width of 20
				// gives 1 + 20/8 = 3 columns, covering x 0 to 23.
				chunks = new RenderChunk[1 + (width / 8)][1
						+ (height / 8)][renderDepth];
			} else {
				renderDepth = 11;
				chunks = new RenderChunk[1 + (width / 8)][1
						+ (height / 8)][renderDepth];
			}
		}
	}

	/**
	 * Drops every render chunk; the grid is made again, at the map's current size, on the next
	 * getChunk.
	 */
	public final void clearAll() {
		chunks = null;
	}

	public final RenderChunk getChunk(int x, int y, int z) {
		if (chunks == null) {
			allocate();
		}
		if (VoxelMap.legacyMode) {
			z = 0;
		}
		if (chunks[x / 8][y / 8][z] == null) {
			Renderer data = Renderer.createSized(256, 256);
			ShortVector3 vec = ShortVector3.obtain(
					x / 8, y / 8, z);
			chunks[x / 8][y / 8][z] = new RenderChunk(
					data,
					vec);
		}
		return chunks[x / 8][y / 8][z];
	}
}
