/*
 * A meta-command that turns one script line into a list of ordinary commands built with
 * Script.parseCommand. The first argument picks the sequence and the second gives the location.
 * "teleportPlayer" and "playerCheckpoint" are the two types handled, and any other type, or no
 * arguments, gives an empty list. Both sequences block actors first and unblock them last, so the
 * player cannot act during the camera moves. execute only returns Continue, because all the work
 * lives in the expanded commands.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CutsceneScript extends MetaScriptCommand {

    @Override
    public final List expand() {

        List expansion = new ArrayList<>();

        if (args.size() > 0) {

            String type = args.get(0);

            // In this sequence the camera moves to the location and is waited on. The area is lit
            // with arguments 20 30, and the player is teleported. After a 10-unit sleep the camera
            // is reset and waited on again before actors are unblocked.
            if (type.equals("teleportPlayer")) {

                String location = args.get(1);

                expansion.add(Script.parseCommand("blockActors", this.script));
                expansion.add(Script.parseCommand("moveCamera " + location, this.script));
                expansion.add(Script.parseCommand("waitCamera", this.script));
                expansion.add(Script.parseCommand("lightenArea " + location + " 20 30", this.script));
                expansion.add(Script.parseCommand("teleportPlayer " + location, this.script));
                expansion.add(Script.parseCommand("sleep 10", this.script));
                expansion.add(Script.parseCommand("resetCamera", this.script));
                expansion.add(Script.parseCommand("waitCamera", this.script));
                expansion.add(Script.parseCommand("unblockActors", this.script));
            }

            // In this sequence the player is hidden before the camera leaves, and the location is
            // reached after two 30-unit sleeps around the camera move. The player is teleported
            // while hidden, then shown again, and after that the camera returns.
            if (type.equals("playerCheckpoint")) {

                String location = args.get(1);

                expansion.add(Script.parseCommand("blockActors", this.script));
                expansion.add(Script.parseCommand("visibleSprite player false", this.script));
                expansion.add(Script.parseCommand("sleep 30", this.script));
                expansion.add(Script.parseCommand("moveCamera " + location, this.script));
                expansion.add(Script.parseCommand("waitCamera", this.script));
                expansion.add(Script.parseCommand("sleep 30", this.script));
                expansion.add(Script.parseCommand("teleportPlayer " + location, this.script));
                expansion.add(Script.parseCommand("visibleSprite player true", this.script));
                expansion.add(Script.parseCommand("sleep 10", this.script));
                expansion.add(Script.parseCommand("resetCamera", this.script));
                expansion.add(Script.parseCommand("waitCamera", this.script));
                expansion.add(Script.parseCommand("unblockActors", this.script));
            }

        }

        return expansion;
    }

    @Override
    public final CommandResult execute(long delta) {
        // Nothing happens here, because the behavior comes entirely from the list returned by
        // expand.
        return CommandResult.Continue;
    }

}
