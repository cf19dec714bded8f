/*
 * Button that replaces the current GameScreen's root with a new MainMenu without saving anything
 * first.
 */
package unnamed;

final class BackToMenuButton2 extends ButtonThree {

    BackToMenuButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new MainMenu());
    }
}
