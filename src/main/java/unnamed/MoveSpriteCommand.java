/*
 * Moves a sprite by a fixed offset on each run across several script steps, returning Wait until
 * it is done.
 */
package unnamed;

public class MoveSpriteCommand extends Command
{
	private long ticks = 0;
	
	private Creature2 target;
	private Vector32 offset;
	private long durationTicks = 0;

	@Override
	public final CommandResult execute( long time ){
		++ticks;
		if( ticks == 1 ){
			if( args.size() != 3 ){
				setError( "Not enough parameters" );
				return CommandResult.Error; }
			final String targetName = (String) args.get( 0 );
			offset = Vector32.parse( (String) args.get( 1 ));
			// One more than the argument: with 3, the offset is applied on runs 1 to 4, and run 5
			// returns Continue.
			durationTicks = 1 + Integer.parseInt( (String) args.get( 2 ));
			target = findSprite( targetName );
			if( target == null ){
				setError( "Sprite not found" );
				return CommandResult.Error; }}

		if( ticks <= durationTicks ){
			target.setExactPosition( target.getPosition().duplicate().add( offset ));
			return CommandResult.Wait; }
		
		return CommandResult.Continue;
	}

}
