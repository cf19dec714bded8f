/*
 * Button on the options screen that swaps the current GameScreen's root to a new
 * GraphicsOptionsMenu.
 */
package unnamed;

final class GraphicalOptionsButton2 extends OfflineButtonA {

    GraphicalOptionsButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos, false);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new GraphicsOptionsMenu());
    }
}
