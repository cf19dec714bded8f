/*
 * Implements Renderer by drawing directly into the libGDX Pixmap taken from the target bitmap's
 * toPixmap at construction. The current color is kept both as a PooledColor and as the pixmap's
 * RGBA8888 drawing color. Pixmap uses a top-left origin, so unlike GdxRenderer no y flip is
 * applied.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

public final class PixmapRenderer extends Renderer {
	
    private final PooledColor color;
    private Bitmap target;
    private Pixmap pixmap;
    private final PooledColor tmpColor;
	
	private PixmapRenderer() {
		this.color = PooledColor.obtain().setFrom(PooledColor.WHITE);
		this.tmpColor = new PooledColor();
	}
	
	public PixmapRenderer(final Bitmap target) {
		this();
		target.getWidth();
		target.getHeight();
        this.pixmap = target.toPixmap();
        this.target = target;
	}
	
	public PixmapRenderer(final int n, final int n2) {
        this(Bitmap.create(n, n2));
    }
	
	@Override
	public final void begin() {
        // Clears the target bitmap, not the pixmap that is being drawn on.
        this.target.clear();
    }
    
    @Override
    public final void translate(final int n, final int n2) {
    }
    
    @Override
    public final void end() {
    }
    
    @Override
    public final void drawImageRegion(final Bitmap from, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        // Copies the source region from (n3, n4) to (n5, n6) at 1:1 size to (n, n2); no scaling is
        // applied here.
        this.pixmap.drawPixmap(from.toPixmap(), n3, n4, n5 - n3, n6 - n4, n, n2, n5 - n3, n6 - n4);
    }
    
    @Override
    public final void drawLine(final int n, final int n2, final int n3, final int n4) {
        this.pixmap.drawLine(n, n2, n3, n4);
    }
    
    @Override
    public final void drawOval(final int n, final int n2, final int n3, final int n4) {
    	// Drawn as a circle centered at (n, n2) with radius n3.
    	this.pixmap.drawCircle(n, n2, n3);
    }
    
    @Override
    public final void drawPixel(final int n, final int n2) {
        this.pixmap.drawPixel(n, n2);
    }
    
    @Override
    public final void drawRect(final int n, final int n2, final int n3, final int n4) {
        this.pixmap.drawRectangle(n, n2, n3, n4);
    }
    
    @Override
    public final void fillOval(final int n, final int n2, final int n3, final int n4) {
        // Filled circle centered at (n, n2) with radius n4.
        this.pixmap.fillCircle(n, n2, n4);
    }
    
    @Override
    public final void fillRect(final int n, final int n2, final int n3, final int n4) {
        this.pixmap.fillRectangle(n, n2, n3, n4);
    }
    
    @Override
    public final PooledColor getColor() {
        // Returns a copy from PooledColor.obtainCopy rather than the internal color object.
        return PooledColor.obtainCopy(this.color);
    }
    
    @Override
    public final Bitmap getTexture() {
        return this.target;
    }
    
    @Override
    public final float getAlpha() {
        return this.color.getAlphaFloat();
    }
    
    @Override
    public final int getPixel(final int n, final int n2) {
        return 0;
    }
    
    @Override
    public final void flush() {
        this.setColorBlended(PooledColor.WHITE, false);
    }
    
    @Override
    public final void setColorBlended(final PooledColor c, final boolean b) {
        this.color.setFrom(c);
        this.pixmap.setColor(c.toRgba8888());
        // When b is true the given color is freed after its values are copied, so it must not be
        // used afterwards.
        if (b) {
            c.free();
        }
    }
    
    @Override
    public final void setTransform(final LightValue lightValue) {
        this.color.setFrom(lightValue.applyTo(this.tmpColor));
        this.setColorBlended(this.color, false);
    }
    
    @Override
    public final void setAlpha(float n) {
    	if (n < 0.0f) {
            n = 0.0f;
        }
        if (n > 1.0f) {
            n = 1.0f;
        }
        if (this.color != null) {
            // Alpha is stored as 0 to 255 and truncated, so 0.5 gives 127.
            this.color.setAlpha((int)(n * 255.0f));
            this.setColorBlended(this.color, false);
        }
    }
	
    @Override
    public final void setMode(final int n) {
    }
        
}
