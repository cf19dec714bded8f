/*
 * Base class for script commands. Script.parseCommand fills args, line, background and the owning
 * script, and Script.step then calls run. run wraps execute so that any thrown exception, such as
 * a bad number in an argument, becomes Error with the exception text. The find helpers look names
 * up in the registry and the chunk cache, with "this" meaning the script's owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

abstract public class Command
{
	public List<String> args;
	protected Script script;
	String line;
	String errorText = "";
	boolean background = false;
	
	public abstract CommandResult execute( long time );
	
	public final CommandResult run( long tick ){
		try{
			return execute( tick ); }
		catch( Exception e ){
			e.printStackTrace();
			setError( e.toString() );
			return CommandResult.Error; }}
	
	/**
	 * When the argument is "this" but the owner is not a Creature2, the code falls through to a
	 * registry lookup of the literal name.
	 */
	protected final Creature2 findSprite( String spriteName ){
		if(
				spriteName.equals("this" ) ){
			if(
					script.getOwner() instanceof Creature2 )
				return (Creature2) script.getOwner(); }
		return DrawableRegistry.instance.get( spriteName ); }
	
	protected final Tile2 findTile( String tileID ){
		if(
				tileID.equals("this" )
				&& script.getOwner() instanceof Tile2 )
			return (Tile2) script.getOwner();
		// Only the first tile with this ID is returned, or null when there is none.
		if(
				ChunkCache.instance.getList( tileID ).isEmpty() )
			return null;
		return (Tile2) ChunkCache.instance.getList( tileID ).get( 0 ); }

	protected final ArrayList findTiles( String tileID )
		{
		if(
				tileID.equals("this" )
				&& script.getOwner() instanceof Tile2 )
			{
			ArrayList l = new ArrayList();
			l.add( (Tile2) script.getOwner() );
			return l; }
		return ChunkCache.instance.getList( tileID ); }

	final public void setScript( Script script ){
		this.script = script; }

	final public void setError( String str ){
		( "textError=" + str ).toString();
		Log.error();
		errorText = str; }
}
