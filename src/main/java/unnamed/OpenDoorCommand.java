/*
 * Removes every tile with the given ID in one run and plays a sound at the first tile's sprite.
 */
package unnamed;

import java.util.ArrayList;

public class OpenDoorCommand extends Command
{
	private int countdown = 4;
	private ArrayList targets;
	/**
	 * Static, so when openDoorsCamera opens many doors together, only the first within 3000 ms
	 * plays a sound.
	 */
	private static long lastSoundTime = 0;
	
	/**
	 * Runs when Script.parseCommand instantiates the command, so GameApp.instance must already
	 * exist at parse time.
	 */
	public OpenDoorCommand(){
		GameApp.instance.shouldUseEngineThread(); }

	@Override
	public final CommandResult execute( long ticks ){
		if( args.size() == 1 ){
			String targetName = (String) args.get( 0 );
			
			countdown -= 4;
			targets = findTiles( targetName );
			if( targets == null || targets.isEmpty() ){
				setError( "Sprite or tile not found" );
				return CommandResult.Error; }
			int tlen = targets.size();
			for( int qq = 0 ; qq < tlen ; qq++ ){
				Tile2 tile = (Tile2) targets.get( qq );
				tile.removeTile(); }

			if( System.currentTimeMillis() - lastSoundTime > 3000 ){
				GameApp.instance.getSoundPlayer().playSound( "wav" , getSoundName() , ((Tile2)targets.get(0)).getSprite() );
				lastSoundTime = System.currentTimeMillis(); }
   
			return CommandResult.Continue; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
	
	public String getSoundName(){
		return null; }
}
