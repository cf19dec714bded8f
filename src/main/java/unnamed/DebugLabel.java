package unnamed;

/**
 * Sprite placed by hand in the level editor: the object of the given spawn type and object id,
 * as in a loaded map, standing at the given tile. CubeBrush uses the tile as its id, so one tile
 * holds at most one of them.
 */
public final class DebugLabel extends PoweredTile
{
	/**
	 * Arguments go straight to PoweredTile; position must not be null, since copy3 is called on
	 * it.
	 */
	public DebugLabel(String id, String spawnType, String objectId, ShortVector3 position)
	{
		super(id, spawnType, objectId);
		// setPosition takes ownership of its argument, and the caller keeps using its own vector.
		setPosition(position.copy3());
	}
}
