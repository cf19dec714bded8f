package unnamed;

/**
 * What the level editor places: whole tiles, shapes, textures, single voxels or sprites.
 */
public enum SpriteKind {
	/**
	 * MiniCube places a single voxel rather than a whole tile.
	 */
	Tile, Shape, Texture, MiniCube, Sprite
}
