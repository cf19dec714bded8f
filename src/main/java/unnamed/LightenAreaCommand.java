/*
 * Creates a Mob set up as a light from three arguments (name, sight range, duration) and adds it
 * to the world state. A named sprite becomes the light's target. Otherwise the first non-null tile
 * with that ID gets a light above it, because the loop returns after adding one.
 */
package unnamed;

import java.util.ArrayList;

public class LightenAreaCommand 
extends Command
{
	public LightenAreaCommand(){
		}

	@Override
	public final CommandResult execute( long ticks ){
		if( args.size() == 3 ){
			Tile2 tile;
			String targetName = (String) args.get( 0 );
			int sightRange = Integer.parseInt( (String) args.get( 1 ));
			int duration = Integer.parseInt( (String) args.get( 2 ));
			
			Creature2 target;
			if( ( target = findSprite( targetName ) ) != null ){
				Mob lamp = new Mob();
				lamp.setSightRange( sightRange );
				lamp.setDamage( 2 );
				lamp.setTimer( duration );
				lamp.setTarget( target );
				GameApp.instance.worldState.add( lamp );
				return CommandResult.Continue; }
			else{
				ArrayList list = findTiles( targetName );
				for( int qq = 0 , size = list.size() ; qq < size ; qq++ ){
					tile = (Tile2) list.get( qq );
					if( tile != null ){
						Mob lamp = new Mob();
						lamp.setSightRange( sightRange );
						lamp.setDamage( 2 );
						lamp.setTimer( duration );
						// The light is placed 5 units above the tile.
						lamp.moveTo( tile.getSprite().copy3().addZ( 5 ));
						GameApp.instance.worldState.add( lamp );
						return CommandResult.Continue; }}}}
		else
			setError( "Not enough parameters" );
		// Reached when the argument count is not 3, or when no sprite or non-null tile matched.
		return CommandResult.Error; }

}
