/*
 * Returns the camera to GameApp.instance.listener, with sliding enabled on a SpringPointer, and
 * finishes at once; waitCamera waits for the move.
 */
package unnamed;

public class ResetCameraCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		GameApp.instance.renderer.setTarget( GameApp.instance.listener );
		if( GameApp.instance.renderer instanceof SpringPointer ){
			SpringPointer pointer = (SpringPointer) GameApp.instance.renderer;
			pointer.sliding = true; }
		return CommandResult.Continue; }

}
