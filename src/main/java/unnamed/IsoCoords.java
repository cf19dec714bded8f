package unnamed;

/**
 * Coordinate calculation methods for isometric rendering.
 */
public final class IsoCoords
{
	/**
	 * -1 means not yet computed; worked out once a VoxelMap exists and then kept.
	 */
	public static int	offset	= -1;

	public static int getOffset()
	{
		if ( offset == -1 && VoxelMap.instance != null )
		{
			// Isometric mode centers on width * 32; flat mode uses half that.
			if ( GameApp.instance.shouldUseEngineThread() )
				offset = VoxelMap.instance.size.width << 5;
			else
				offset = ( VoxelMap.instance.size.width << 5 ) / 2;
		}
		return offset;
	}
	
	/**
	 * These methods convert between the the coordinate base to screen space.
	 * Upside-down coordinate system + the differences between normal
	 * 1:1 blocks and isometrically laid out blocks results in some very weird
	 * math.
	 */
	
	// Get a screen coordinate (left corner) from a tile coordinate.
	public static GridPoint tileToScreen( ShortVector3 tile )
	{
		if ( GameApp.instance.shouldUseEngineThread() )
			// Isometric tile
			return GridPoint.obtain( ( tile.posX - tile.posY << 3 ) + getOffset(),
				( ( tile.posX + tile.posY << 3 ) / 2 - ( tile.getZ() << 3 ) ) );
		else
			// Normal tile
			return GridPoint.obtain( ( tile.posX << 3 )
					+ getOffset(), ( tile.posY << 3 ) );
	}
	
	public static void tileToScreenInto( ShortVector3 tile, GridPoint dest )
	{
		if ( GameApp.instance.shouldUseEngineThread() )
			// Isometric tile
			dest.set(
				( tile.posX - tile.posY << 3 ) + getOffset(),
								( tile.posX + tile.posY << 3 ) / 2
										- ( tile.getZ() << 3 ) );
		else
			// Normal tile
			dest.set( ( tile.posX << 3 ) + getOffset(), ( tile.posY << 3 ) );
	}
	
	/**
	 * Float version of tileToScreenInto for positions between tiles; results are truncated to int.
	 */
	public static void positionToScreen( Vector32 position,
			GridPoint dest )
	{
		if ( GameApp.instance.shouldUseEngineThread() )
			// Isometric tile
			dest.set(
					(int) ( ( position.getX() - position.getY() ) * 8.0f + getOffset() ),
							(int) ( ( position.getX() + position.getY() ) * 8.0f / 2.0f
									- position.getZ() * 8.0f ) );
		else
			// Normal tile
			dest.set( (int) ( position.x * 8.0f + getOffset() ),
					(int) ( position.y * 8.0f ) );
	}
	
	// Get a tile coordinate from a screen coordinate.
	public static void screenToTileInto( GridPoint screen, ShortVector3 dest )
	{
		final short x = screen.getX();
		final short y = screen.getY();
		
		if ( GameApp.instance.shouldUseEngineThread() )
			// Isometric tile
			dest.set(
					( -1 * getOffset() + x + 2 * y ) / 16,
					( getOffset() - x + 2 * y ) / 16,
					0 );
		else
			// Normal tile
			dest.set( ( -1 * getOffset() + x ) / 8,
					y / 8, 0 );
	}
	
	public static ShortVector3 screenToTile( GridPoint screen )
	{
		final short x = screen.getX();
		final short y = screen.getY();
		
		if ( GameApp.instance.shouldUseEngineThread() )
			// Isometric tile
			return ShortVector3.obtain( ( -1 * getOffset() + x + 2 * y ) / 64,
					( getOffset() - x + 2 * y ) / 64, 0 );
		else
			// Normal tile
			return ShortVector3.obtain( ( -1 * getOffset() + x ) / 32,
					y / 32, 0 );
	}
	
}
