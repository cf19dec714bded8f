/*
 * Stores an image as one ARGB int per pixel in a row-major array, index y * width + x, filled from
 * an ImageBuffer. Pixel reads and writes go straight to that array. toTexture and toPixmap build a
 * new TexturePixmap on every call from an [x][y] color grid in which pixels with zero alpha stay
 * null.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public final class ArgbBitmap extends Bitmap {
	
	/**
     * Píxeles, en formato ARGB.
     */
    private int[] pixels;
    
    public ArgbBitmap(final ImageBuffer loader) {
        super(loader.getWidth(), loader.getHeight());
        this.pixels = null;
        final int width = this.width;
        final int height = this.height;
        this.pixels = loader.getPixels(true);
    }
    
    @Override
    public final void clear() {
        // Replaces the array with a new all-zero one of width * height entries.
        this.pixels = new int[this.width * this.height];
    }
    
    @Override
    public final void markDirty() {
    }
    
    @Override
    public final PooledColor getColor(final int n, final int n2) {
        return PooledColor.obtainRgb888(this.pixels[n2 * this.width + n]);
    }
    
    @Override
    public final int getPixel(final int n) {
        return this.pixels[n];
    }
    
    @Override
    public final void setColor(final int n, final int n2, final PooledColor color) {
        this.pixels[n2 * this.width + n] = color.toRgb888();
    }
    
    @Override
    public final void clearPixel(final int n, final int n2) {
        this.pixels[n2 * this.width + n] = 0;
    }
    
    @Override
    public final void setPixel(final int n, final int n2) {
        // Unlike setColor, n is a flat array index and n2 is stored as the raw int.
        this.pixels[n] = n2;
    }
    
    private PooledColor[][] toColorGrid() {
    	
        final PooledColor[][] array = new PooledColor[this.getWidth()][this.getHeight()];
        
        for (int i = 0; i < this.getWidth(); ++i) {
            for (int j = 0; j < this.getHeight(); ++j) {
                array[i][j] = null;
                
                final int n = j * this.getWidth() + i;
                
                final int n2 = this.pixels[n];
                
                final int n3 = n2 >> 24 & 0xFF;
                final int n4 = n2 >> 16 & 0xFF;
                final int n5 = n2 >> 8 & 0xFF;
                final int n6 = n2 & 0xFF;
                
                // Alpha only decides whether the cell is set; the color itself gets just the red,
                // green and blue bytes.
                if (n3 > 0) {
                    array[i][j] = PooledColor.obtainRgbInt(n4, n5, n6);
                }
            }
        }
        
        return array;
    }
    
    @Override
    public final void copyPixel(final Bitmap bitmap, final int n, final int n2) {
        if (bitmap instanceof ArgbBitmap) {
            final ArgbBitmap tempCanvas = (ArgbBitmap)bitmap;
            // A negative int has the top alpha bit set, so only source pixels with alpha 128 or
            // more are copied, e.g. 0x80FF0000 copies and 0x7FFF0000 does not.
            if (tempCanvas.pixels[n] < 0) {
            	this.pixels[n2] = tempCanvas.pixels[n];
            }
            return;
        }
        
        // For other bitmap types each flat index is split by its own bitmap's width, e.g. 25 with
        // width 10 gives x 5, y 2.
        final int n3 = n % bitmap.getWidth();
        final int n4 = n / bitmap.getWidth();
        final int n5 = n2 % this.width;
        final int n6 = n2 / this.width;
        
        PooledColor color;
        if ((color = bitmap.getColor(n3, n4)).getAlpha() > 0) {
            this.setColor(n5, n6, color);
        }
        
    }
    
    @Override
    public final Texture toTexture() {
    	
        Log.dump();
        
        final TexturePixmap converted;
        (converted = new TexturePixmap(this.width, this.height)).setColorGrid(this.toColorGrid());
        return converted.toTexture();
    }
    
    @Override
    public final Pixmap toPixmap() {
    	
        Log.dump();
        final TexturePixmap converted;
        (converted = new TexturePixmap(this.width, this.height)).setColorGrid(this.toColorGrid());
        return converted.toPixmap();
    }
    
}
