/*
 * Returns to a new MainMenu as the screen root when clicked.
 */
package unnamed;

final class MenuBackButton extends ButtonThree {
    MenuBackButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new MainMenu());
    }
}
