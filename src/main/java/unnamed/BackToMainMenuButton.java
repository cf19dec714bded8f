/*
 * Button that saves the current options, then replaces the current GameScreen's root with a fresh
 * MainMenu.
 */
package unnamed;

final class BackToMainMenuButton extends ButtonThree {

    BackToMainMenuButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        SnormsGame.instance2.options.saveOptions();

        GameScreen.getInstance().setRoot(new MainMenu());
    }
}
