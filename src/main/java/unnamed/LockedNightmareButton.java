/*
 * Takes the nightmare button's place when it is not yet available: built locked with no image, and
 * its click does nothing.
 */
package unnamed;

final class LockedNightmareButton extends OfflineButtonA {
    LockedNightmareButton(Element3 _parent, String text, GridPoint _offset) {
        super(_parent, text, null, _offset, true);
    }

    @Override
    public final void onClick() {
    }
}
