package unnamed;

import java.util.List;

/**
 * Condition: continues if the player carries the key of the given colour (red, yellow, green,
 * blue); else shows the "msg_need<colour>key" message, as a locked door does, and stops the script.
 */
public class KeyConditionScript extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		// Exactly one argument, the colour, is accepted; any other count is an error.
		if( args.size() == 1 ){
			String color = args.get( 0 );
			List keys = Player.current.getKeys();
			// Colours match without regard to case; the first key of that colour lets the script
			// go on.
			for( int qq = 0 , max = keys.size() ; qq < max ; qq++ )
				if( ((KeyPickup) keys.get( qq )).color.equalsIgnoreCase( color ))
					return CommandResult.Continue;
			// The lower-cased colour builds the text key, so "Red" looks up msg_needredkey.
			SnormsGame.instance2.menu.setOverlay( new MessageBox( SnormsGame.getText( "msg_need" + color.toLowerCase() + "key" )));
			return CommandResult.Stop; }
		setError( "Not enough parameters" );
		return CommandResult.Error; }
}
