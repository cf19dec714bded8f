/*
 * Defines the pixel surface that renderers and the font code draw from, with width and height
 * fixed at construction. Both static factories return a TexturePixmap, so callers get that type
 * unless they construct another subclass directly.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public abstract class Bitmap {
	
	public static Bitmap create(final int n, final int n2) {
		return new TexturePixmap(n, n2);
	}
    
    public static Bitmap fromLoader(final ImageBuffer imageBuffer) {
        return new TexturePixmap(imageBuffer);
    }
    
    public abstract void clear();
    
    public abstract void markDirty();
    
    public abstract int getPixel(final int p0);
    
    public abstract PooledColor getColor(final int p0, final int p1);
    
    public abstract void setColor(final int p0, final int p1, final PooledColor p2);
    
    public abstract void clearPixel(final int p0, final int p1);
    
    public abstract void setPixel(final int p0, final int p1);
    
    public abstract void copyPixel(final Bitmap p0, final int p1, final int p2);
    
    protected int width;
    protected int height;
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    public final Boolean lock = new Boolean(true);
    public boolean dirty = false;
    /**
     * Set to false by FontRenderer for the small font sheet and by GdxRenderer for its solid fill
     * texture.
     */
    public boolean smooth = true;
    public static boolean pooled = true;
    
    public Bitmap(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
    
    public void prepare() {
    }
    
    /**
     * Releases any GPU copy of the image; nothing to release by default.
     */
    public void dispose() {
    }
    
    public abstract Texture toTexture();
    
    public abstract Pixmap toPixmap();
    
    /**
     * The grid is indexed [x][y]. The bitmap is cleared first, so null cells keep whatever clear
     * leaves and only non-null cells are written.
     */
    public final void setColorGrid(final PooledColor[][] array) {
        this.clear();
        for (int i = 0; i < array.length; ++i) {
            for (int j = 0; j < array[i].length; ++j) {
                if (array[i][j] != null) {
                    this.setColor(i, j, array[i][j]);
                }
            }
        }
    }
    
}
