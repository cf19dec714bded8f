/*
 * Button that swaps the current GameScreen's root to a new GameModeMenu when clicked.
 */
package unnamed;

final class GameModeButton2 extends OfflineButtonA {

    GameModeButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos, false);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new GameModeMenu());
    }
}
