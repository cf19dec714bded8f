package unnamed;

/**
 * Args: &lt;id&gt;, the name of an AchievementId constant. Unlocks that achievement and writes the
 * save; one already unlocked is left as it is.
 */
public class AchievementScript extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		if( args.size() == 1 ){
			// Exactly one argument is accepted. AchievementId.valueOf throws when the name matches
			// no constant.
			Achievement.achievements[ AchievementId.valueOf( args.get( 0 )).index ].unlock( true );
			return CommandResult.Continue; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
