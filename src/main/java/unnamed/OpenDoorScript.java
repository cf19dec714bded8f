package unnamed;

/**
 * The game's openDoor command: OpenDoorCommand with the door sound.
 */
public class OpenDoorScript extends OpenDoorCommand
{

	@Override
	public final String getSoundName(){
		// Only the sound is given; the opening is left to OpenDoorCommand.
		return "sn_door_01"; }
}
