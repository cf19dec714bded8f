/*
 * Menu button that, when clicked, schedules a new GameScreen wrapping an ArmoryMenu as the
 * scheduler's next action.
 */
package unnamed;

final class AmmoButton extends ButtonBase {

    AmmoButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        GameScreen nextGameScreen = new GameScreen(new ArmoryMenu(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}
