package unnamed;

/**
 * Base class for tiles placed in the level.
 */
public abstract class Tile3 implements LevelObject {
	public static long nextId = 0;

	float brightness = 0;


	public abstract boolean isSolid();


	public abstract Material getBlockType();


	public abstract boolean isTransparent();


	public abstract boolean isTranslucent();


	@Override
	public void place(final Renderer r, final int x, final int y) {
	}


	@Override
	public GridPoint getParticle() {
		return null;
	}


	/**
	 * @return this tile as an entity, or a new entity created at the given
	 *     position divided by 4 and stored in the chunk cache
	 */
	public final Tile2 toEntity(final ShortVector3 v) {
		if (this instanceof Tile2) {
			return (Tile2) this;
		} else {
			// Entity coordinates are the position divided by 4, so (8, 12, 4) gives (2, 3, 1).
			final var c = v.copy3().divide(4);
			final var t = GameApp.instance.newActor(c);
			ChunkCache.instance.setChunk(c.posX, c.posY, c.posZ, t);
			return t;
		}
	}


	/**
	 * Replaces an entity with a new air tile in the chunk cache and returns it;
	 * any other tile is returned as an air tile.
	 */
	public final AirTile toTile() {
		if (this instanceof Tile2) {
			final var v = ((Tile2) this).getPosition();
			final var air = new AirTile();
			ChunkCache.instance.setChunk(v.posX, v.posY, v.posZ, air);
			v.free();
			return air;
		}

		// A tile that is neither an entity nor air throws ClassCastException here.
		return (AirTile) this;
	}
}
