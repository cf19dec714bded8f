/*
 * Menu button that schedules a new GameScreen holding an OptionsScreen as the scheduler's next
 * action.
 */
package unnamed;

final class OptionsButton2 extends ButtonBase {

    OptionsButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {

        GameScreen nextGameScreen = new GameScreen(new OptionsScreen(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}
