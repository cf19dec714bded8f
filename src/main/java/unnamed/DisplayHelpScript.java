package unnamed;

/**
 * Args: &lt;textKey&gt;. Shows the text of that key in the HUD's help box, top right, which the HUD
 * drops after 300 frames.
 */
public class DisplayHelpScript extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		// Needs exactly one argument; none, or more than one, is reported as an error.
		if( args.size() == 1 ){
			SnormsGame.instance2.menu.setHelpBox( new HelpOverlay( SnormsGame.getText( args.get( 0 ))));
			return CommandResult.Continue; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
