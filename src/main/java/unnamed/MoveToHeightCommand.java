/*
 * Steps a height counter one level at a time toward 4 plus the given offset, with speed+1 runs
 * between levels. On each downward level, every matched tile receives raiseLevel with the new
 * height.
 */
package unnamed;

import java.util.ArrayList;

public class MoveToHeightCommand extends Command
{
	private long ticks = 0;
	private long targetTick = -1;
	private int currentHeight = 4, targetHeight = 4;
	private int speed = 1;
	private ArrayList tiles;

	@Override
	public final CommandResult execute( long time )
		{
		++ticks;
		if( targetTick == -1 ){
			if( args.size() != 3 ){
				setError( "Not enough parameters" );
				return CommandResult.Error; }
			final String targetName = (String) args.get( 0 );
			int addLevel = Integer.parseInt( (String) args.get( 1 ));
			targetHeight += addLevel;
			tiles = findTiles( targetName );
			if( tiles == null || tiles.isEmpty() ){
				setError( "Sprite or tile not found" );
				return CommandResult.Error; }
			speed = Integer.parseInt( (String) args.get( 2 ));
			targetTick = speed;
			ticks = 0;
			// Starting points: a negative offset counts down from 4 and a positive one counts up
			// from -1; for -2 the levels go 3, then 2.
			if( addLevel < 0 )
				currentHeight = 4;
			if( addLevel > 0 )
				currentHeight = -1; }

		if( ticks == 0 ){
			if( currentHeight < targetHeight ){
				++currentHeight; }
			if( currentHeight > targetHeight ){
				--currentHeight;
				
				for( int qq = 0 , size = tiles.size() ; qq < size ; qq++ ){
					Tile2 tile = (Tile2) tiles.get( qq );
					tile.raiseLevel( currentHeight ); }}}
		
		// End ?
		if( ticks >= targetTick ){
			if( targetHeight == currentHeight )
				return CommandResult.Continue;
			// ticks is set to -1 so that the next run's increment brings it to 0 and triggers the
			// next level.
			ticks = -1;
			targetTick = speed; }
		
		return CommandResult.Wait; }

	

}
