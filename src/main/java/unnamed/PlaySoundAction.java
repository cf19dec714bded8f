/*
 * A command that plays a sound by family and name. It needs exactly two arguments, returns Error
 * otherwise, and returns Continue right after starting the sound.
 */
package unnamed;

/**
 * Arguments: &lt;soundFamily&gt; &lt;soundName&gt; <br>
 */
public class PlaySoundAction extends Command {

    @Override
    public final CommandResult execute(long delta) {

        if (args.size() == 2) {

            String soundFam = args.get(0);
            String soundName = args.get(1);

            GameApp.instance.getSoundPlayer().playSoundByName(soundFam, soundName);

            return CommandResult.Continue;

        } else {
            return CommandResult.Error;
        }
    }

}
