/*
 * Clears Creature.invulnerable, undoing blockActors, and continues in the same step.
 */
package unnamed;

public class UnblockActorsCommand extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		Creature.invulnerable = false;
		return CommandResult.Continue; }
}
