/*
 * Passes episode 1 to the base for its completion figure and opens EpisodeMenu2 for episode 1 when
 * clicked.
 */
package unnamed;

final class Episode1Button extends EpisodeButton {
    Episode1Button(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset, 1);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new EpisodeMenu2(1));
    }
}
