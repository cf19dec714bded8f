/*
 * Points the renderer at the named sprite, or else at the first non-null tile with that ID, and
 * sets sliding when the renderer is a SpringPointer. It returns Continue at once, so scripts
 * follow it with waitCamera to wait for the movement.
 */
package unnamed;

import java.util.ArrayList;

public class MoveCameraCommand extends Command
{
	public MoveCameraCommand(){
		}

	@Override
	public final CommandResult execute( long ticks ){
		Tile2 tile;
		if( args.size() == 1 ){
			final String targetName = (String) args.get( 0 );
			
			Creature2 target;
			if( ( target = findSprite( targetName ) ) != null ){
				GameApp.instance.renderer.setTarget( target );
				if( GameApp.instance.renderer instanceof SpringPointer ){
					SpringPointer pointer = (SpringPointer) GameApp.instance.renderer;
					pointer.sliding = true; }
				return CommandResult.Continue; }
			else{
				final ArrayList tiles = findTiles( targetName );
				for( int qq = 0 , size = tiles.size() ; qq < size ; qq++ ){
					tile = (Tile2) tiles.get( qq );
					if( tile != null ){
					GameApp.instance.renderer.setTarget( tile );
					if( GameApp.instance.renderer instanceof SpringPointer ){
						SpringPointer pointer = (SpringPointer) GameApp.instance.renderer;
						pointer.sliding = true; }
					return CommandResult.Continue; }}}}
		else
			setError( "Not enough parameters" );
		// Reached on a wrong argument count or when nothing matched.
		return CommandResult.Error; }

}
