package unnamed;

/**
 * Sets the Creature debug flag; unblockActors clears it.
 */
public class BlockActorsCommand extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		Creature.debugMode = true;
		return CommandResult.Continue; }
}
