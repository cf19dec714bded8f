/*
 * Holds a chunk's renderer and its grid position, and lazily works out the chunk's screen origin
 * from that position. A padded corner lies 256 units further along each axis. The bounds rectangle
 * spans from the origin to that corner. Each value is computed once and cached.
 */
package unnamed;

public final class RenderChunk {

	private final Renderer data;
	private ShortVector3 position;

	private GridPoint mesh = null;
	private GridPoint paddedMesh = null;
	private IntRect bounds = null;

	static {
		GridPoint.obtainOrigin();
	}

	public RenderChunk(Renderer data, ShortVector3 position) {
		this.data = data;
		this.position = position;
	}

	public final Renderer getData() {
		return data;
	}

	public final IntRect getBounds() {
		if (bounds == null) {
			bounds = new IntRect();
			bounds.setEdges(getMesh().posX, getMesh().posY,
					getPaddedMesh().posX,
					getPaddedMesh().posY);
		}
		return bounds;
	}

	public final GridPoint getMesh() {
		if (mesh == null) {
			mesh = GridPoint.obtainOrigin();
			ShortVector3 newPosVec = ShortVector3.obtainZero();
			newPosVec.setFrom(position);
			// Chunk index to world units, 8 cells of 4 units each: chunk (2, 1, 0) becomes (64,
			// 32, 0) before the isometric conversion.
			newPosVec.multiply(8);
			newPosVec.multiply(4);
			IsoCoords.tileToScreenInto(newPosVec, mesh);
		}
		return mesh;
	}

	private GridPoint getPaddedMesh() {
		if (paddedMesh == null) {
			paddedMesh = GridPoint.obtainCopy(getMesh());
			// 256 matches the renderer size that ChunkMap gives each chunk.
			paddedMesh.posX += 256;
			paddedMesh.posY += 256;
		}
		return paddedMesh;
	}
}
