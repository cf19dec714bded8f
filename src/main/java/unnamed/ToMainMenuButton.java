/*
 * Resets the game options, then sets a new MainMenu as the screen root.
 */
package unnamed;

final class ToMainMenuButton extends ButtonThree {
    ToMainMenuButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset);
    }

    @Override
    public final void onClick() {
        SnormsGame.instance2.options.reset();
        GameScreen.getInstance().setRoot(new MainMenu());
    }
}
