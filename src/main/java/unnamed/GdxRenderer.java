/*
 * Implements Renderer on libGDX, drawing images through a SpriteBatch and outlines through a
 * ShapeRenderer on a screen whose height is given at construction. Coordinates arrive with y
 * growing downward and are flipped with height - h - y for libGDX's bottom-left origin. Image
 * draws open the batch lazily, and shape draws close it first, since the two cannot be active
 * together; endBatch also closes it. Ovals and filled rectangles are stretched copies of three
 * small white textures made at class load and tinted by the current color.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class GdxRenderer extends Renderer {
	
	/**
	 * Current drawing color.
	 */
	private final PooledColor color = PooledColor.obtain();
	/**
	 * Screen height used for the y flip; with height 480, a 32-pixel-tall image at y 0 is drawn at
	 * libGDX y 448.
	 */
	private int height;
    private float alpha;
    /**
     * Read by drawImageRegion, and by drawImageAt to route through it; flush resets it to 1.
     */
    private float scaleFactor;
    private boolean centered;
    private final ShapeRenderer shapes;
    private SpriteBatch sprites;
    private boolean batchOpen = false;

    private static Bitmap dotTexture;
    private static Bitmap blankTexture;
    private static Bitmap pixelTexture;
	private final PooledColor scratchColor = PooledColor.obtain();
	
	static {
		GdxRenderer.dotTexture = null;
        GdxRenderer.blankTexture = null;
        GdxRenderer.pixelTexture = null;
        // All three textures are 5 x 5 and drawn in white, so the batch color set by
        // setColorBlended tints them.
        final int n = 5;
        GdxRenderer.dotTexture = Bitmap.create(n, n);
        final TintedCanvas canvas;
        (canvas = new TintedCanvas(GdxRenderer.dotTexture)).setColorBlended(PooledColor.WHITE, false);
        canvas.fillOval(2, 2, GdxRenderer.dotTexture.getWidth(), GdxRenderer.dotTexture.getHeight());
        GdxRenderer.pixelTexture = Bitmap.create(n, n);
        final TintedCanvas canvas2;
        (canvas2 = new TintedCanvas(GdxRenderer.pixelTexture)).setColorBlended(PooledColor.WHITE, false);
        canvas2.drawOval(0, 0, GdxRenderer.pixelTexture.getWidth(), GdxRenderer.pixelTexture.getHeight());
        (GdxRenderer.blankTexture = Bitmap.create(n, n)).smooth = false;
        final TintedCanvas canvas3;
        (canvas3 = new TintedCanvas(GdxRenderer.blankTexture)).setColorBlended(PooledColor.WHITE, false);
        canvas3.fillRect(0, 0, GdxRenderer.blankTexture.getWidth(), GdxRenderer.blankTexture.getHeight());
	}
	
	private GdxRenderer() {
		this.alpha = 1f;
        this.scaleFactor = 1f;
        this.centered = true;
		this.shapes = new ShapeRenderer();
        this.sprites = new SpriteBatch();
	}
	
	public GdxRenderer(final int height) {
		this();
        this.height = height;
	}
	
	/**
	 * Keeps begin from being called on a batch that is already open, which libGDX rejects.
	 */
	private void beginBatch() {
        if (this.batchOpen) {
            return;
        }
        this.sprites.begin();
        this.batchOpen = true;
    }
	
	@Override
	public final void begin() {
    }
    
    @Override
    public final void translate(final int n, final int n2) {
    }
    
    @Override
    public final void end() {
    }
    
    @Override
    public final void drawImageAt(final Bitmap texture, final int n, final int n2) {
        if (texture == null) {
            return;
        }
        if (this.scaleFactor != 1.0f) {
            this.drawImageRegion(texture, n, n2, 0, 0, texture.getWidth(), texture.getHeight());
            return;
        }
        beginBatch();
        this.sprites.draw(texture.toTexture(), (float)n, (float)(this.height - texture.toTexture().getHeight() - n2));
    }
    
    @Override
    public final void drawImageScaled(final Bitmap texture, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        if (texture == null) {
            return;
        }
        beginBatch();
        // Stretches the whole source, n5 x n6 from its top-left, onto an n3 x n4 box at (n, n2).
        this.sprites.draw(texture.toTexture(), (float)n, (float)(this.height - n4 - n2), n3, n4, 0, 0, n5, n6, false, false);
    }
    
    @Override
    public final void drawImageRegion(final Bitmap texture, int n, int n2, final int n3, final int n4, final int n5, final int n6) {
        if (texture == null) {
            return;
        }
        beginBatch();
        // With a scale the region is drawn at scaled size, and when centered it is shifted so its
        // center stays put. Example: a 5 x 7 region at scale 2 becomes 10 x 14 and moves by (5 -
        // 10) / 2 = -2 and (7 - 14) / 2 = -3.
        if (this.scaleFactor != 1.0f) {
            int n7 = (int)((n5 - n3) * this.scaleFactor);
            int n8 = (int)((n6 - n4) * this.scaleFactor);
            if (this.centered) {
                n += (n5 - n3 - n7) / 2;
                n2 += (n6 - n4 - n8) / 2;
            }
            this.sprites.draw(texture.toTexture(), (float)n, (float)(this.height - n8 - n2), n7, n8, n3, n4, n5 - n3, n6 - n4, false, false);
            return;
        }
        this.sprites.draw(texture.toTexture(), (float)n, (float)(this.height - (n6 - n4) - n2), n3, n4, n5 - n3, n6 - n4);
    }
    
    @Override
    public final void drawLine(final int n, final int n2, final int n3, final int n4) {
        // The sprite batch must end before the shape renderer begins; the next image draw reopens
        // it.
        this.endShapes();
        this.shapes.begin(ShapeRenderer.ShapeType.Line);
        this.shapes.line((float)n, (float)(this.height - n2), (float)n3, (float)(this.height - n4));
        this.shapes.end();
    }
    
    @Override
    public final void drawOval(final int n, final int n2, final int n3, final int n4) {
        this.drawImageScaled(GdxRenderer.pixelTexture, n, n2, n3, n4, GdxRenderer.pixelTexture.getWidth(), GdxRenderer.pixelTexture.getHeight());
    }
    
    @Override
    public final void drawPixel(final int n, final int n2) {
    }
    
    @Override
    public final void drawRect(final int n, final int n2, final int n3, final int n4) {
        this.endShapes();
        this.shapes.begin(ShapeRenderer.ShapeType.Line);
        this.shapes.rect((float)n, (float)(this.height - n4 - n2), (float)n3, (float)n4);
        this.shapes.end();
    }
    
    public final void endBatch() {
        if (this.batchOpen) {
            this.sprites.end();
        }
        // Cleared even when the batch was not open, so repeated calls do nothing further.
        this.batchOpen = false;
    }
    
    private void endShapes() {
        if (!this.batchOpen) {
            return;
        }
        this.sprites.end();
        this.batchOpen = false;
    }
    
    @Override
    public final void fillOval(final int n, final int n2, final int n3, final int n4) {
        this.drawImageScaled(GdxRenderer.dotTexture, n, n2, n3, n4, GdxRenderer.dotTexture.getWidth(), GdxRenderer.dotTexture.getHeight());
    }
    
    @Override
    public final void fillRect(final int n, final int n2, final int n3, final int n4) {
        this.drawImageScaled(GdxRenderer.blankTexture, n, n2, n3, n4, GdxRenderer.blankTexture.getWidth(), GdxRenderer.blankTexture.getHeight());
    }
    
    @Override
    public final PooledColor getColor() {
        // Returns the same scratch object every time, so the next call overwrites the result.
        this.scratchColor.setFrom(this.color);
        return this.scratchColor;
    }
    
    @Override
    public final Bitmap getTexture() {
        return null;
    }
    
    @Override
    public final float getAlpha() {
        return this.alpha;
    }
    
    @Override
    public final int getPixel(final int n, final int n2) {
        return 0;
    }
    
    @Override
    public final void flush() {
        // Restores full alpha, scale 1, centering, and white on both the batch and the shape
        // renderer.
        this.alpha = 1.0f;
        this.scaleFactor = 1.0f;
        this.centered = true;
        this.color.setFrom(PooledColor.WHITE);
        this.sprites.setColor(Color.WHITE);
        this.shapes.setColor(Color.WHITE);
    }
    
    private final PooledColor tmpColor = new PooledColor();
    
    @Override
    public final void setColorBlended(final PooledColor color, final boolean b) {
        this.color.setFrom(color);
        this.shapes.setColor(color.toGdxColor());
        this.sprites.setColor(color.toGdxColor());
        // When b is true the passed color is freed after its values are copied, so the caller must
        // not use it afterwards.
        if (b) {
            color.free();
        }
    }
    
    @Override
    public final void setAlpha(float alphaFloat) {
        // Clamps to the range 0 to 1, then reapplies the color so the batch and shape renderer
        // pick up the new alpha.
        if (alphaFloat < 0.0f) {
            alphaFloat = 0.0f;
        }
        if (alphaFloat > 1.0f) {
            alphaFloat = 1.0f;
        }
        this.alpha = alphaFloat;
        this.color.setAlphaFloat(alphaFloat);
        this.setColorBlended(this.color, false);
    }
    
    @Override
    public final void setMode(final int n) {
    }
    
    /**
     * Sets the scale used by drawImageRegion.
     */
    @Override
    public final void setScale(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
    
    @Override
    public final void setCentered(final boolean centered) {
        this.centered = centered;
    }
    
    @Override
    public final void setTransform(final LightValue lightValue) {
        // tmpColor receives the light-adjusted color, which is then copied into the current color.
        this.setColorBlended(lightValue.applyTo(this.tmpColor), false);
    }

}
