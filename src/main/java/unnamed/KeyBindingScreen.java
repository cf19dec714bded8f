/*
 * Walks the player through rebinding eight actions, one dialog per action. The cycle field indexes
 * the bindings list, the dialog shows the current action's label, and the next key event writes
 * its keyCode into the stored KeyBinding whose action matches. After each assignment a new
 * KeyBindingScreen for cycle + 1 replaces the root, and once all eight are done the root goes back
 * to InputOptionsMenu. The dialog recentres on cache invalidation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class KeyBindingScreen extends DialogWindow {

    private final ArrayList<KeyBinding2> bindings = new ArrayList<>();

    private int cycle = 0;

    /**
     * Linear search over the stored key bindings by action name. It returns the first match, or
     * null when no binding has that action.
     */
    private static KeyBinding findBinding(String action) {

        List<KeyBinding> keyBindings = SnormsGame.instance2.options.options.keyBindings;

        for (int i = 0, count = keyBindings.size(); i < count; i++) {
            final KeyBinding keyBinding = keyBindings.get(i);

            if (keyBinding.action.equals(action)) {
                return keyBinding;
            }
        }

        return null;
    }

    public KeyBindingScreen(int cycle) {
        this.cycle = cycle;

        setBackground(DialogWindow.getMainWindowImage());
        centerOnScreen();

        FontRenderer.instance.style.shadow = true;

        setText(SnormsGame.getText("menu_options_inputs"));

        bindings.add(new KeyBinding2("Up", "up"));
        bindings.add(new KeyBinding2("Down", "down"));
        bindings.add(new KeyBinding2("Left", "left"));
        bindings.add(new KeyBinding2("Right", "right"));
        bindings.add(new KeyBinding2("Next weapon", "weap+"));
        bindings.add(new KeyBinding2("Previous weapon", "weap-"));
        bindings.add(new KeyBinding2("Menu/pause", "map"));
        bindings.add(new KeyBinding2("Jump/action/select", "action"));

        // A cycle past the last binding sends the player straight back to InputOptionsMenu and
        // skips building the labels.
        if (cycle >= bindings.size()) {
            GameScreen.getInstance().setRoot(new InputOptionsMenu());
            return;
        }

        OverridableLabel select = new OverridableLabel(this, SnormsGame.getText("menu_options_inputs_selectkey"), GridPoint.obtain(25, 150));
        select.hAlign = HAlign.Center;
        select.vAlign = VAlign.Center;
        select.size = new Size(getSize().width - 50, 20);

        addChild(select);

        OverridableLabel label = new OverridableLabel(this, bindings.get(cycle).label, GridPoint.obtain(25, 180));
        label.size = new Size(getSize().width - 50, 20);
        label.hAlign = HAlign.Center;
        label.vAlign = VAlign.Center;

        addChild(label);

        select(1);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }

    @Override
    public void onKey(String key) {
        super.onKey(key);
    }

    @Override
    public void onEvent(KeyRecord keyInformation) {

        // The key is assigned only when an event arrived and a stored binding exists for the
        // current action. Otherwise the values are printed and cycle stays the same, so the same
        // action is asked for again on the next event.
        if (keyInformation != null && bindings.get(cycle) != null && findBinding(bindings.get(cycle).keyName) != null) {

            findBinding(bindings.get(cycle).keyName).keyCode = keyInformation.keyCode;

            // The renderListener's key snapshot is taken and its event buffer cleared after each
            // assignment.
            GameApp.instance.renderListener.updateSnapshot();
            GameApp.instance.renderListener.clearEvents();

            // With eight bindings, an assignment at cycle 7 makes cycle 8, which ends the sequence
            // instead of opening another screen.
            cycle++;

            if (cycle >= bindings.size()) {
                GameScreen.getInstance().setRoot(new InputOptionsMenu());
            } else {
                GameScreen.getInstance().setRoot(new KeyBindingScreen(cycle));
            }

        } else {
            System.out.println("keyInformation=" + keyInformation);
            System.out.println("keys.get(cycle)=" + bindings.get(cycle));
            System.out.println("getKey(keys.get(cycle).keyFunction)=" + findBinding(bindings.get(cycle).keyName));
        }
    }
}
