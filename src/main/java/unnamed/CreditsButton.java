/*
 * Button that replaces the current GameScreen's root with a new CreditsDialog when clicked.
 */
package unnamed;

final class CreditsButton extends OfflineButtonA {

    CreditsButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new CreditsDialog());
    }
}
