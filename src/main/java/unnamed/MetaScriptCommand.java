/*
 * Expands one script line into a series of ordinary commands, which Script.compile queues in its
 * place, so execute only returns Continue. The first argument picks a macro and the second names a
 * tile. The camera, light, sleep and actor-blocking commands around each action are left out when
 * the static skipEffects flag is set. Door commands get a trailing "&", so parseCommand marks them
 * as background and they run alongside the rest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MetaScriptCommand extends Command
{
	/**
	 * Static, so setSkipEffects changes every later expansion, not just one instance.
	 */
	private static boolean skipEffects = false;
	
	/**
	 * Commands are parsed against this command's script, so "this" inside them still means the
	 * same owner. A missing or unmatched macro name gives an empty list.
	 */
	public List expand() {
		List list = new ArrayList();
		String name = null;
		if( args.size() > 0 ){
			name = (String) args.get( 0 );
			// With effects on, showPlace blocks input, moves the camera to the tile and waits,
			// lights it with sight range 20 for 60, sleeps 50, returns the camera, waits, and
			// unblocks input.
			if( name.equals( "showPlace" ) ){
				String tileName = (String) args.get( 1 );
				if( ! skipEffects ){
					list.add( Script.parseCommand( "blockActors" , script  ));
					list.add( Script.parseCommand( "moveCamera " + tileName , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					}
				list.add( Script.parseCommand( "lightenArea " + tileName + " 20 60" , script  ));
				if( ! skipEffects ){
					list.add( Script.parseCommand( "sleep 50" , script  ));
					list.add( Script.parseCommand( "resetCamera" , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					list.add( Script.parseCommand( "unblockActors" , script  ));
					}}
			// The camera and the light target the ID of the first tile found, while openDoor
			// receives the name as given.
			if( name.equals( "openDoorCamera" ) ){
				String tileName = (String) args.get( 1 );
				ArrayList tiles = findTiles( tileName );
				if( ! skipEffects ){
					list.add( Script.parseCommand( "blockActors" , script  ));
					list.add( Script.parseCommand( "moveCamera " + ((Tile2)tiles.get(0)).getId() , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					list.add( Script.parseCommand( "lightenArea " + ((Tile2)tiles.get(0)).getId() + " 20 60" , script  ));
					list.add( Script.parseCommand( "sleep 20" , script  ));
					}
				list.add( Script.parseCommand( "openDoor " + tileName + "&" , script  ));
				if( ! skipEffects ){
					list.add( Script.parseCommand( "sleep 40" , script  ));
					list.add( Script.parseCommand( "resetCamera" , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					list.add( Script.parseCommand( "unblockActors" , script  ));
					}}
			// Collects the tiles named with the suffixes _1 to _29; for "gate" that is gate_1 to
			// gate_29, each then opened by its own background openDoor.
			if( name.equals( "openDoorsCamera" ) ){
				String tileName = (String) args.get( 1 );
				// Find tiles
				ArrayList tiles = new ArrayList();
				for( int qq = 1 ; qq < 30 ; qq++ )
					{
					ArrayList sublist = findTiles( tileName + "_" + qq );
					for( int ww = 0 , max = sublist.size() ; ww < max ; ww++ )
						{
						Tile2 door = (Tile2) sublist.get( ww );
						if( door != null ){
							tiles.add( door ); }}
					}
				if( ! skipEffects ){
					list.add( Script.parseCommand( "blockActors" , script  ));
					list.add( Script.parseCommand( "moveCamera " + ((Tile2)tiles.get(0)).getId() , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					list.add( Script.parseCommand( "lightenArea " + ((Tile2)tiles.get(0)).getId() + " 20 60" , script  ));
					list.add( Script.parseCommand( "sleep 20" , script  ));
					}
				
				for( int qq = 0 , max = tiles.size() ; qq < max ; qq++ )
					{
					Tile2 door = (Tile2) tiles.get( qq );
					list.add( Script.parseCommand( "openDoor " + door.getId() + "&" , script  ));
					}
				if( ! skipEffects ){
					list.add( Script.parseCommand( "sleep 40" , script  ));
					list.add( Script.parseCommand( "resetCamera" , script  ));
					list.add( Script.parseCommand( "waitCamera" , script  ));
					list.add( Script.parseCommand( "unblockActors" , script  ));
					}}
			// Same door search as openDoorsCamera, but with no camera, light or blocking steps,
			// whatever skipEffects says.
			if( name.equals( "openDoors" ) ){
				String tileName = (String) args.get( 1 );
				// Find tiles
				ArrayList tiles = new ArrayList();
				for( int qq = 1 ; qq < 30 ; qq++ )
					{
					ArrayList sublist = findTiles( tileName + "_" + qq );
					for( int ww = 0 , max = sublist.size() ; ww < max ; ww++ )
						{
						Tile2 door = (Tile2) sublist.get( ww );
						if( door != null ){
							tiles.add( door ); }}
					}
					
				for( int qq = 0 , max = tiles.size() ; qq < max ; qq++ )
					{
					Tile2 door = (Tile2) tiles.get( qq );
					list.add( Script.parseCommand( "openDoor " + door.getId() + "&" , script  ));
					}}
			}
		return list; }

	

	@Override
	public CommandResult execute( long ticks ){
		
		return CommandResult.Continue; 
		}

	public static void setSkipEffects( boolean skipEffects ){
		MetaScriptCommand.skipEffects = skipEffects; }
	
}
