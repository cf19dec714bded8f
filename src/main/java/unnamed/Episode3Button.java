/*
 * Passes episode 3 to the base for its completion figure and opens EpisodeMenu2 for episode 3 when
 * clicked.
 */
package unnamed;

final class Episode3Button extends EpisodeButton {
    Episode3Button(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset, 3);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new EpisodeMenu2(3));
    }
}
