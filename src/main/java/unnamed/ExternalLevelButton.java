/*
 * Opens MapSelectScreen as the new screen root when clicked.
 */
package unnamed;

final class ExternalLevelButton extends ButtonBase {
    ExternalLevelButton(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset, false);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new MapSelectScreen());
    }
}
