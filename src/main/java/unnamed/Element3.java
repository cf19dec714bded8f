/*
 * Base for UI elements that form a parent chain. An element's absolute position is its own offset
 * plus every ancestor's, and its size comes from getSize. Text is wrapped once into a cached array
 * and drawn with the shared FontRenderer. Bounds are cached until invalidated. isActive needs
 * visibility, an active parent and a rectangle the parent's contains. getOffset, buildRect and
 * computeBounds return per-element buffers that the next call overwrites, so a caller must copy
 * any result it keeps.
 */
package unnamed;

import java.util.ArrayList;

/**
 * UI element - represents a single UI element.
 */
public abstract class Element3 {

    /**
     * Only drops the cached bounds; the next getBounds recomputes them.
     */
    public void invalidateCache() {
        cachedBounds = null;
    }

    public void setText(String text) {
        // Clearing lines makes drawText rewrap the new text on its next call.
        this.lines = null;
        this.text = text;
    }

    public Element3(Element3 parent) {
        this.parent = parent;
    }

    /**
     * Fills and returns this element's own rectBuffer; isActive compares the parent's buffer with
     * the child's, which are separate objects.
     */
    private IntRect buildRect() {
        final GridPoint offset = getOffset();
        rectBuffer.x = offset.posX;
        rectBuffer.y = offset.posY;
        rectBuffer.width = getSize().width;
        rectBuffer.height = getSize().height;
        return rectBuffer;
    }

    private GridPoint offsetBuffer = GridPoint.obtain(0, 0);
    private IntRect rectBuffer = new IntRect();

    /**
     * Recursive: a parent at (10,20) and an own offset of (5,3) give (15,23). The offset must be
     * set before this is called.
     */
    public GridPoint getOffset() {
        offsetBuffer.set(0, 0);

        if (this.parent != null) {
            offsetBuffer.posX += this.parent.getOffset().posX;
            offsetBuffer.posY += this.parent.getOffset().posY;
        }
        offsetBuffer.posX += this.offset.posX;
        offsetBuffer.posY += this.offset.posY;
        return offsetBuffer;
    }

    /**
     * Paints this element
     * @param renderer
     */
    public abstract void paint(Renderer renderer);

    protected boolean focusable = false;
    public boolean selected = false;
    Element3 parent;

    public PooledColor color = PooledColor.BLACK;
    public boolean shadow = true;
    public HAlign hAlign = HAlign.Left;
    public VAlign vAlign = VAlign.Center;

    public Padding padding = new Padding(0, 0, 0, 0);
    public Size size;
    public GridPoint offset;

    public boolean visible = true;
    public String text = "";
    private String[] lines = null;
    private final IntRect textArea = new IntRect();

    /**
     * Text drawing utility
     * @param renderer
     */
    public void drawText(Renderer renderer) {
        // Wrapped lines are cached, so changing size or padding later does not rewrap until
        // setText. The wrap argument is the inner width divided by FontRenderer.instance.end() +
        // 1.
        if (lines == null) {
            ArrayList<String> str2 = FontRenderer.wrapText(this.text, (this.getSize().width - this.padding.left - this.padding.right) / (FontRenderer.instance.end() + 1));
            this.lines = new String[str2.size()];
            this.lines = str2.toArray(this.lines);
        }

        String[] lines = this.lines;
        final int lineHeight = FontRenderer.instance.begin() + 2;

        int x = getOffset().posX + this.padding.left;
        int y = getOffset().posY + this.padding.top;

        textArea.set(x, y, getSize().width - this.padding.left - this.padding.right, getSize().height - this.padding.top - this.padding.bottom);

        int centeredX = textArea.x + textArea.width / 2;
        // Vertical centre: an inner height of 40, two lines and begin() of 8 give lineHeight 10
        // and a top of y + (40 - 20) / 2 = y + 10.
        int centeredY = textArea.y + (textArea.height - lines.length * lineHeight) / 2;

        int leftAlignedX = textArea.x;
        int leftAlignedY = textArea.y;

        if (this.vAlign == VAlign.Center) {
            leftAlignedY = centeredY;
        }
        if (this.vAlign == VAlign.Bottom) {
            // Bottom places the first line begin() above the inner bottom edge; any further lines
            // go below it.
            leftAlignedY += textArea.height - FontRenderer.instance.begin();
        }

        renderer.setColor(PooledColor.BLACK);
        renderer.setColor(color);
        // The style belongs to the shared FontRenderer, so these settings stay in place for its
        // later users.
        FontRenderer.instance.style.shadow = this.shadow;
        FontRenderer.instance.style.color = this.color;

        if (hAlign == HAlign.Center) {
            for (int i = 0; i < lines.length; i++) {
                // Successive lines sit lineHeight + 2 apart.
                FontRenderer.instance.drawCentered(lines[i], centeredX, leftAlignedY + i * (lineHeight + 2), renderer);
            }
        } else if (hAlign == HAlign.Left) {
            for (int i = 0; i < lines.length; i++) {
                FontRenderer.instance.drawText(lines[i], leftAlignedX, leftAlignedY + i * (lineHeight + 2), renderer);
            }
        } else if (hAlign == HAlign.Right) {
            for (int i = 0; i < lines.length; i++) {
                FontRenderer.instance.drawRightAligned(lines[i], leftAlignedX + textArea.width, leftAlignedY + i * (lineHeight + 2), renderer);
            }
        }
        renderer.flush();
    }

    public void activate() {

    }

    public void onPointer(GridPoint point) {
    }

    public void onValue(int val) {
    }

    public void onEvent(KeyRecord record) {
    }

    public void onKey(String key) {
    }

    private final IntRect boundsBuffer = new IntRect();

    public IntRect computeBounds() {
        boundsBuffer.set(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
        return boundsBuffer;
    }

    /**
     * In the base class computeBounds returns boundsBuffer, so the cache is that same object and
     * later computeBounds calls update it in place.
     */
    public final IntRect getBounds() {
        if (this.cachedBounds == null) {
            this.cachedBounds = computeBounds();
        }
        return cachedBounds;
    }

    public Size getSize() {
        return size;
    }

    public final void setOffset(GridPoint offset) {
        // Only this element's cache is cleared; children that add this offset keep stale bounds
        // until their own invalidateCache.
        this.cachedBounds = null;
        this.offset = offset;
    }
    private IntRect cachedBounds = null;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        // Inactive if any ancestor is inactive or if the parent's rectangle does not contain this
        // one.
        if (parent != null && !parent.isActive()) {
            return false;
        }
        if (parent != null && !parent.buildRect().contains(buildRect())) {
            return false;
        }
        return this.visible;
    }
}
