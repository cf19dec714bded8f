/*
 * A label whose color is preset to LevelEndScreen.accentColor.
 */
package unnamed;

public final class PlainLabel extends OverridableLabel {
    public PlainLabel(Element3 _parent, String text, GridPoint _offset) {
        super(_parent, text, _offset);
        color = LevelEndScreen.accentColor;
    }
}
