package unnamed;

/**
 * Args: [exit], 1 by default. Ends the level through the player, who shows the closing dialog of
 * that exit and then the level-end screen.
 */
public class EndLevelScript extends Command
{
	/**
	 * Cleared by the trigger-all cheat so that triggering every object does not end the level;
	 * nothing sets it again, so levels end only through the endlevel cheat from then on.
	 */
	public static boolean enabled = true;

	@Override
	public final CommandResult execute( long ticks ){
		// The exit number goes through setLives; a non-numeric argument throws
		// NumberFormatException.
		if( enabled )
			Player.current.setLives( args.isEmpty() ? 1 : Integer.parseInt( args.get( 0 )));
		// Continues even when disabled, so the script goes on.
		return CommandResult.Continue; }
}
