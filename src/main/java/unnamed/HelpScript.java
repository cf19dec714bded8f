package unnamed;

/**
 * Args: &lt;topic&gt;. Pauses the game on the help popup of that topic until its OK button is pressed.
 * The camera topic resumes the game from HelpMenu's constructor, so no screen is opened for it.
 */
public class HelpScript extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		// Needs exactly one argument; none, or more than one, is an error.
		if( args.size() == 1 ){
			String topic = args.get( 0 );
			// The menu is built for every topic, camera included, because its constructor does the
			// camera work.
			HelpMenu menu = new HelpMenu( topic );
			if( ! topic.equals( "camera" ))
				GameApp.instance.scheduler.action = new GameScreen( menu , false );
			return CommandResult.Continue; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
