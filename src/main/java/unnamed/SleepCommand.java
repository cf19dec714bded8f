/*
 * Waits for the given number of runs, one per script step: with 50, runs 1 to 49 return Wait and
 * run 50 returns Continue.
 */
package unnamed;

public class SleepCommand extends Command
{
	private long ticks = 0;
	
	private long durationTicks = -1;

	@Override
	public final CommandResult execute( long time ){
		++ticks;
		if( durationTicks == -1 ){
			if( args.size() != 1 ){
				setError( "Not enough parameters" );
				return CommandResult.Error; }
			durationTicks = Integer.parseInt( (String) args.get( 0 ));  }

		if( ticks >= durationTicks ){
			return CommandResult.Continue; }
		
		return CommandResult.Wait; }
}
