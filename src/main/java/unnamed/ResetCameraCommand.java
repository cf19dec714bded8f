package unnamed;

/**
 * Returns the camera to the listener with a sliding move.
 */
public class ResetCameraCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		GameApp.$.renderer.setTarget( GameApp.$.listener );
		if( GameApp.$.renderer instanceof SpringPointer ){
			SpringPointer pointer = (SpringPointer) GameApp.$.renderer;
			pointer.sliding = true; }
		return CommandResult.Continue; }

}
