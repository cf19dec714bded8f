/*
 * Text element that sizes itself to its measured text plus 20 in width and draws through drawText.
 */
package unnamed;

public abstract class TextElement extends Element3 {

    public TextElement(Element3 parent) {
        super(parent);
        this.focusable = false;
    }

    @Override
    public final void paint(Renderer renderer) {
        renderer.flush();
        // The default of -1 leaves the renderer's scale untouched.
        if (alpha >= 0) {
            renderer.setScale(alpha);
        }

        this.drawText(renderer);
    }
    private float alpha = -1;

    @Override
    public final void setText(String text) {
        super.setText(text);

        Size textDimen = FontRenderer.instance.measure(text);
        this.size = textDimen;
        this.size.width += 20;
    }
}
