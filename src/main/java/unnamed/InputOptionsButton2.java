/*
 * Button on the options screen that swaps the current GameScreen's root to a new InputOptionsMenu.
 */
package unnamed;

final class InputOptionsButton2 extends OfflineButtonA {

    InputOptionsButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos, false);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new InputOptionsMenu());
    }
}
