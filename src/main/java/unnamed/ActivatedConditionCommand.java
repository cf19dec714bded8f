/*
 * Guards the rest of a script. It returns Continue when the named sprite exists and has scripts
 * enabled; otherwise it returns Stop, which makes Script end quietly.
 */
package unnamed;

public class ActivatedConditionCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		if( args.size() == 1 ){
			Creature2 sp;
			if(
					( sp = findSprite( (String) args.get( 0 )) ) != null
					&& sp.isScriptsEnabled() )
				return CommandResult.Continue;
			return CommandResult.Stop; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
