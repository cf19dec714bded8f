/*
 * Returns to the title by replacing the screen root with a new MainMenu when clicked.
 */
package unnamed;

final class BackToTitleButton extends ButtonThree {
	
    BackToTitleButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new MainMenu());
    }
}
