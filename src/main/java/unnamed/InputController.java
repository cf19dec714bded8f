/*
 * Turns mouse input into game actions: the wheel cycles weapons, movement updates the cursor tile
 * and the aim, and button releases are queued in events. onReset empties that queue.
 */
package unnamed;

import java.util.LinkedList;

public final class InputController extends InputListener {
    /**
     * Holds queued MouseInput objects for release actions until reset.
     */
    public final LinkedList events = new LinkedList();

    @Override
    public final void handle(final MouseInput p_input) {
        if (Player.current != null && Player.current.getPositionCopy() != null) {
            // Picks the tile under the pointer on the player's current Z layer; this whole block
            // is skipped when there is no player or position.
            final ShortVector3 tile = p_input.getTileAt(Player.current.getPositionCopy().posZ);
            if (p_input.getAction() == MouseAction.Wheel) {
                // Any positive wheel amount (held in the click count) selects the next weapon,
                // anything else the previous one.
                Player.current.cycleWeapon(p_input.getClickCount() > 0 ? 1 : -1);
            }

            if (p_input.getAction() == MouseAction.Move) {
                Cursor.tile = tile;
                selector.setFrom(Player.current.getPositionCopy()).setFrom(tile);
                aimVector.set(selector).negate();

                tile.free();
            }
        }

        // Releases are queued even when no player exists.
        if (p_input.getAction() == MouseAction.Up) {
            events.add(p_input);
        }
    }

    @Override
    public final void onReset() {
        events.clear();
    }

    private final ShortVector3 selector = ShortVector3.obtainZero();
    private final Vector32 aimVector = Vector32.zero();
}
