package unnamed;

/**
 * Args: &lt;textKey&gt; [duration]. Adds the text of that key (the key itself when the bundle has
 * none) to the HUD's message log.
 */
public class HudMessageScript extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		if( args.size() >= 1 ){
			// The duration is -1 when not given; a non-numeric duration throws
			// NumberFormatException.
			MessageLog.instance.addTimedMessage( SnormsGame.getText( args.get( 0 )) , args.size() >= 2 ? Long.parseLong( args.get( 1 )) : -1 );
			return CommandResult.Continue; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
