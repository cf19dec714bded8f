/*
 * Pairs the text shown to the player with the action name that is looked up among the stored key
 * bindings.
 */
package unnamed;

final class KeyBinding2 {

    public String label, keyName;

    KeyBinding2(String label, String name) {
        this.label = label;
        this.keyName = name;
    }
}
