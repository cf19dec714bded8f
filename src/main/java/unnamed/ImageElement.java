/*
 * Abstract element that draws its image at its absolute offset, using its own renderer scale.
 */
package unnamed;

/**
 * Element which shows an Image
 */
public abstract class ImageElement extends Element3 {

    public Bitmap image;

    public ImageElement(Element3 parent) {
        super(parent);
        this.focusable = false;
    }

    @Override
    public void paint(Renderer renderer) {
        short x = this.getOffset().posX;
        short y = this.getOffset().posY;

        renderer.setScale(this.scale);

        // flip switches to the renderer's drawCentered call instead of drawImageAt at the same
        // point.
        if (flip) {
            renderer.drawCentered(image, x, y);
        } else {
            renderer.drawImageAt(image, x, y);
        }
        renderer.flush();
    }
    public boolean flip = false;
    public float scale = 1;
}
