/*
 * Element that paints nothing; Menu handles spacers in a separate pass after its other children.
 */
package unnamed;

public final class Spacer extends Element3 {

    public Spacer(Element3 parent) {
        super(parent);
    }

    @Override
    public final void paint(Renderer renderer) {}

    @Override
    public final GridPoint getOffset() {
        final GridPoint point = super.getOffset();
        final GridPoint shift = null;
        point.posX += shift.posX;
        point.posY += shift.posY;
        return point;
    }
}
