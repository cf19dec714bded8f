/*
 * Sets a named sprite's enabled flag. It sets true when there is no second argument; otherwise it
 * sets true only for a case-insensitive "true", and any other word disables the sprite.
 */
package unnamed;

public class VisibleSpriteCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		String bool = null;
		Creature2 sp = null;
		if( args.size() > 0 ){
			String name = (String) args.get( 0 );
			if( args.size() >= 2 )
				bool = (String) args.get( 1 );
			if(
					( sp = findSprite( name ) ) != null ){
				if( bool == null )
					sp.setEnabled( true );
				else
					sp.setEnabled( bool.equalsIgnoreCase( "true" ));
				return CommandResult.Continue; }
			setError( "Sprite not found" ); }
		else
			setError( "Not enough parameters" );
		return CommandResult.Error; }
}
