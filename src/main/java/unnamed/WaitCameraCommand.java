/*
 * Waits while renderer.isDirty() is true, but only until the script's accumulated time reaches
 * 120.
 */
package unnamed;

public class WaitCameraCommand 
extends Command
{

	@Override
	public final CommandResult execute( long ticks ){
		if( GameApp.instance.renderer.isDirty() && ticks < 120  )
			return CommandResult.Wait;
		return CommandResult.Continue; }

}
