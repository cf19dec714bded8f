package unnamed;

/**
 * Blocks the player's input (Creature.invulnerable); unblockActors clears it.
 */
public class BlockActorsCommand extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		Creature.invulnerable = true;
		return CommandResult.Continue; }
}
