/*
 * Menu button that schedules a new GameScreen holding a fresh MapScreen as the scheduler's next
 * action.
 */
package unnamed;

final class MapButton extends ButtonBase {

    MapButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        GameScreen nextGameScreen = new GameScreen(new MapScreen(), false);
        GameApp.instance.scheduler.action = nextGameScreen;
    }
}
