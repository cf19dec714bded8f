/*
 * Button on the options screen that swaps the current GameScreen's root to a new OptionsMenu.
 */
package unnamed;

final class SoundOptionsButton2 extends OfflineButtonA {

    SoundOptionsButton2(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos, false);
    }

    @Override
    public void onClick() {
        GameScreen.getInstance().setRoot(new OptionsMenu());
    }
}
