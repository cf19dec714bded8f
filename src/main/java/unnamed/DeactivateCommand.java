/*
 * Mirror of activate: disables scripts on the sprite named by the single argument. A missing
 * sprite or a wrong argument count gives Error.
 */
package unnamed;

public class DeactivateCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		Creature2 sp = null;
		if( args.size() == 1 ){
			if(
					( sp = findSprite( (String) args.get( 0 )) ) != null ){
				sp.disableScripts();
				return CommandResult.Continue; }
			setError( "Sprite not found" ); }
		else
			setError( "Not enough parameters" );
		return CommandResult.Error; }
}
