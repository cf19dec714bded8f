/*
 * Copies the input menu's toggles into the options and saves them, then opens OptionsScreen when
 * in game or PlayOptionsMenu otherwise.
 */
package unnamed;

final class SaveOptionsButton extends ButtonThree {

    private InputOptionsMenu parent;

    SaveOptionsButton(InputOptionsMenu parent, Element3 element, String name, Bitmap icon, GridPoint pos) {
        super(element, name, icon, pos);
        this.parent = parent;
    }

    @Override
    public void onClick() {

        // diagonalMode is stored as the inverse of the diagonal toggle's state, while
        // controllerEnabled copies its toggle directly.
        SnormsGame.instance2.options.options.diagonalMode = !parent.diagonalToggle.selected2;
        SnormsGame.instance2.options.options.controllerEnabled = parent.controllerModeToggle.selected2;

        SnormsGame.instance2.options.saveOptions();

        GameScreen.getInstance().setRoot(SnormsGame.isInGame() ? new OptionsScreen() : new PlayOptionsMenu());
    }
}
