/*
 * Passes episode 2 to the base for its completion figure and opens EpisodeMenu2 for episode 2 when
 * clicked.
 */
package unnamed;

final class Episode2Button extends EpisodeButton {
    Episode2Button(Element3 _parent, String text, Bitmap image, GridPoint _offset) {
        super(_parent, text, image, _offset, 2);
    }

    @Override
    public final void onClick() {
        GameScreen.getInstance().setRoot(new EpisodeMenu2(2));
    }
}
