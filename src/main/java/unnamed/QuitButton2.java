/*
 * A click leaves through CreditsDialog.returnToMenu.
 */
package unnamed;

final class QuitButton2 extends ButtonThree {
    QuitButton2(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset);
    }

    @Override
    public final void onClick() {
        CreditsDialog.returnToMenu();
    }
}
