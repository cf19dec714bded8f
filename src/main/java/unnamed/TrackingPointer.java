/*
 * Pointer with no easing. Each update projects the target's sprite position to screen coordinates,
 * raised by targetIndex in z when that is 0 or more, and jumps there.
 */
package unnamed;

/**
 * Tracks position of target for pointer position
 */
public final class TrackingPointer extends Pointer {

    private GridPoint position = GridPoint.obtain(0, 0);

    private final GridPoint targetPosition = GridPoint.obtain(0, 0);

    @Override
    public final void update() {
        if (this.target != null) {
            if (this.targetIndex >= 0) {
                IsoCoords.tileToScreenInto(this.target.getSprite().copy3().addZ(this.targetIndex), targetPosition);
            } else {
                IsoCoords.tileToScreenInto(this.target.getSprite(), targetPosition);
            }
            if (targetPosition.distanceTo(position) > 0) {
                this.setPosition(targetPosition, true);
            }
        }
    }

    @Override
    public final GridPoint getPosition() {
        return this.position;
    }

    @Override
    public final void setPosition(GridPoint targetValue, boolean immediate) {
        if (!targetValue.sameAs(position)) {
            // Keeps the passed object itself, so once targetPosition is stored, later projections
            // into it move the position in place.
            this.position = targetValue;
        }
    }
}
