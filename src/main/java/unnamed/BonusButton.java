/*
 * Menu button that opens the bonus shop by scheduling a new GameScreen built around a fresh
 * BonusShopScreen.
 */
package unnamed;

final class BonusButton extends ButtonBase {

    BonusButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        GameScreen nextGameScreen = new GameScreen(new BonusShopScreen(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}
