/*
 * A script command that moves the current player on top of a named sprite or tile. The engine
 * calls execute over and over: by default the first call puts a teleport effect at the
 * destination, plays a sound and returns Wait, and the cooldown counter then holds the command for
 * ten more calls. The call after that moves the player and returns Continue. If the second
 * argument is given and is not "true", the player is moved on the first call. With no arguments,
 * or when the name matches neither a sprite nor a tile, the result is Error.
 */
package unnamed;

/**
 * Arguments: &lt;targetSprite&gt; [showEffect] <br>
 * Moves the player to the target, first showing a teleport effect if requested.
 */
public class ButtonPressAction extends Command {

    private long cooldown = 0;
    private boolean activated = false;

    private static final GridPoint delayRange = GridPoint.obtain(5, 10);

    @Override
    public final CommandResult execute(long delta) {

        // The cooldown counts calls, not time: once the effect sets it to 10, ten further calls
        // return Wait, and the eleventh goes on to the teleport.
        if (cooldown > 0) {
            cooldown--;
            return CommandResult.Wait;
        }

        Tile2 t;

        if (args.size() > 0) {

            String targetName = args.get(0);

            boolean autoDeactivate = true;
            if (args.size() >= 2) {
                autoDeactivate = args.get(1).equals("true");
            }

            Creature2 e = this.findSprite(targetName);
            t = this.findTile(targetName);

            ShortVector3 p;

            if (e != null) {
                p = e.getPositionCopy().copy3().addZ(e.getSize().posZ);
            } else if (t != null) {
                p = t.getSprite().copy3().addZ(t.computeHeight());
            } else {
                return CommandResult.Error;
            }

            p.addZ(1);

            // The activated flag limits the effect to one showing per command instance; once set,
            // the next call past the cooldown works out p again and teleports.
            if (autoDeactivate && !activated) {

                TeleportEffect z = new TeleportEffect();
                z.setPosition(p.toFloatVector());
                TeleportEffect.noOp();
                GameApp.instance.listC.add(z);

                GameApp.instance.getSoundPlayer().playSoundByName("wav", "sn_effect_06");

                activated = true;
                cooldown = 10;

                // p is freed here because the next call builds it again.
                p.free();

                return CommandResult.Wait;
            }

            // The player gets p.copy3() rather than p itself, and p is freed on the next line.
            Player.current.setPosition(p.copy3());

            p.free();

            return CommandResult.Continue;
        } else {
            return CommandResult.Error;
        }
    }
}
