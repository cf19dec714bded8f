package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

public final class TexturePixmap extends Bitmap
{
	private static TexturePixmap	blankInstance	= null;
	
	// Pixmap storage
	Pixmap		pixmap		= null;
	// Temp texture for display (used for pixmap-backed surfaces only)
	Texture		texture		= null;
	
	// Are we dirty?
	private boolean					dirty2							= true;
	// Default image format
	private final Pixmap.Format		format							= Pixmap.Format.RGBA8888;
	// Temp pooled color
	private final PooledColor	tempColor						= PooledColor.obtain();
	
	// Disposed?
	private boolean						disposed						= false;
	
	public static Vector allInstances= new Vector();
	
	// --------------------------------------------------------
	// Constructor
	// --------------------------------------------------------
	
	/**
	 * Create a new texture backed by a pixmap
	 * @param width
	 * @param height
	 */
	public TexturePixmap( int width, int height )
	{
		super( width, height );
		// The pixmap is always RGBA8888, so every pixel is 4 bytes and byte offset = pixel index
		// << 2.
		pixmap = new Pixmap( width, height, format );
	}
	
	/**
	 * Create a new texture backed by a pixmap from an image buffer
	 * @param imageBuffer
	 */
	public TexturePixmap( ImageBuffer imageBuffer )
	{
		super( imageBuffer.getWidth(), imageBuffer.getHeight() );
		final int w = width;
		final int h = height;
		
		// Pull pixels.
		final int[] pixels = imageBuffer.getPixels( false ); // false = ARGB
		
		
		// Draw to our pixmap
		pixmap = new Pixmap( width, height, format );
		for ( int x = 0; x < width; x++ )
		{
			for ( int y = 0; y < height; y++ )
			{
				// Row-major index: for width 10, pixel (3, 2) is pixels[23].
				final int argb = pixels[ y * width + x ];
				pixmap.drawPixel( x, y, PooledColor.swapAlphaToEnd( argb ) );
			}
		}
	}
	
	/**
	 * Clear the pixmap contents (or fill with transparent pixels).
	 */
	@Override
	public final void clear()
	{
		markDirty();
		// Set to zeros
		pixmap.getPixels().position( 0 );
		// Zeroing every byte leaves all pixels fully transparent black; the position is reset
		// after so later absolute reads and writes start from 0.
		while ( pixmap.getPixels().hasRemaining() )
			pixmap.getPixels().put( (byte) 0 );
		// Pre-pin to beginnings again
		pixmap.getPixels().position( 0 );
	}
	
	/**
	 * Dispose the temp texture. Call again to regenerate.
	 */
	public final void disposeTexture()
	{
		// Marked dirty first so the next toTexture re-uploads even if the texture still exists.
		markDirty();
		if ( texture != null )
		{
			new StringBuilder( "Destroying texture " ).append( pixmap.getWidth() ).append( "/" )
					.append( pixmap.getHeight() ).toString();
			Log.f();
			
			// GL objects must be released on the render thread, so disposal is posted rather than
			// run here.
			Gdx.app.postRunnable( new TextureDisposer( this ) );
			// Cleared right away so toTexture builds a fresh texture even before the posted
			// disposal runs.
			texture = null;
		}
	}
	
	@Override
	public final void markDirty()
	{
		// Guarded by lock so the flag cannot change during the upload in toTexture.
		synchronized ( lock )
		{
			dirty2 = true;
		}
	}
	
	// --------------------------------------------------------
	// Getters/setters
	// --------------------------------------------------------
	
	/**
	 * Get the pixel RGBA value for the given point.
	 * 
	 * @param x
	 * @param y
	 * @return RGBA value for the given point.
	 */
	private int pixelAt( int x, int y )
	{
		return pixmap.getPixel( x, y );
	}
	
	/**
	 * Returns a row-major copy in the pixmap's RGBA order, not ARGB.
	 */
	public final int[] getPixelArray()
	{
		final int[] res = new int[ height * width ];
		for ( int x = 0; x < width; x++ )
		{
			for ( int y = 0; y < height; y++ )
			{
				res[ x + y * width ] = pixelAt( x, y );
			}
		}
		return res;
	}
	
	@Override
	public final int getPixel( int index )
	{
		// Pixmap bytes are RGBA; swapped back so callers get ARGB.
		return PooledColor.swapAlphaToStart( pixmap.getPixels().getInt(
				index << 2 ) ); // X4 because int = 4 bytes
	}
	
	@Override
	public final PooledColor getColor( int x, int y )
	{
		//ATTENTION: GETTING A COLOR
		tempColor.setRgba8888( pixelAt( x, y ) );
		// The same PooledColor instance is reused on every call; callers must copy it before the
		// next getColor.
		return tempColor;
	}
	
	@Override
	public final void setColor( int x, int y, PooledColor color )
	{
		//ATTENTION: SETTING A COLOR
		final int rgba = color.toRgba8888();
		this.markDirty();
		pixmap.drawPixel( x, y, rgba );
	}
	
	@Override
	public final void clearPixel( int x, int y )
	{
		this.markDirty();
		// Writes 0 straight into the buffer, giving a fully transparent pixel at byte offset 4 *
		// (y * width + x).
		pixmap.getPixels().putInt(
				4 * ( y * this.width + x ),
				0 ); // X4 because int = 4 bytes

	}
	
	@Override
	public final void copyPixel( Bitmap source, int srcIndex, int dstIndex )
	{
		// Optimize the case for overwriting when source is a pixmap texture.
		// We just memcpy the thing. Or near enough.
		if ( source instanceof TexturePixmap )
		{
			// Mark self as dirty
			markDirty();
			// Write color for the source.
			final int argb = ( (TexturePixmap) source ).pixmap.getPixels()
					.getInt( srcIndex << 2 );
			// The low byte of an RGBA int is alpha, so only pixels with nonzero alpha overwrite;
			// fully transparent source pixels leave the destination unchanged.
			if ( ( 0xff & argb ) > 0 )
				pixmap.getPixels().putInt( ( dstIndex << 2 ), argb );
			return;
		}
		
		// Linear indexes are split into (x, y) with each bitmap's own width, since the two bitmaps
		// can differ in size.
		final int srcX = srcIndex % source.getWidth();
		final int srcY = srcIndex / source.getWidth();
		final int dstX = dstIndex % this.width;
		final int dstY = dstIndex / this.width;
		final PooledColor brush = source.getColor( srcX, srcY );
		
		// Overwrite if opaque
		if ( brush.getAlpha() > 0 )
			setColor( dstX, dstY, brush );
	}
	
	@Override
	public final void setPixel( int index, int color )
	{
		// Mark self as dirty
		markDirty();
		// Write color
		//ATTENTION: SETTING A PIXEL IN THE PIXMAP
		pixmap.getPixels().putInt( ( index << 2 ),
				PooledColor.swapAlphaToEnd( color ) );
	}
	
	// --------------------------------------------------------
	// Generation
	// --------------------------------------------------------
	
	/**
	 * Returns true if the argument is a power of two.
	 * 
	 * Note that 1 is a power of two.
	 * 
	 * @param a
	 * @return True if the given number is a power of two.
	 */
	private static boolean isPowerOfTwo( int a )
	{
		// Also true for 0, since 0 & -1 is 0.
		return ( a & ( a - 1 ) ) == 0;
	}
	
	/**
	 * Walk forward to the next power of two.
	 * 
	 * Only guarantees correct results on 32-bit integers.
	 * 
	 * @param a
	 * @return The next power of two >= the given number.
	 */
	private static int nextPowerOfTwo( int a )
	{
		// Decrementing first keeps exact powers unchanged; smearing the top bit right then gives
		// all ones. Example: 100 -> 99 -> 127 -> 128.
		a--;
		a |= a >> 1;
		a |= a >> 2;
		a |= a >> 4;
		a |= a >> 8;
		a |= a >> 16;
		a++;
		return a;
	}
	
	/**
	 * Get the texture for this cached pixmap, creating it or uploading
	 * pending pixmap changes as needed.
	 * 
	 * @return The texture.
	 */
	@Override
	public final Texture toTexture()
	{
		// If we have an existing texture
		//    and it's up-to-date, return it
		// otherwise: update/create
		TexturePixmap self = this;
		// While this bitmap's `dirty` is set, any texture it already has is returned; with none,
		// the blank 1x1 instance is used.
		while ( self.dirty )
		{
			if ( self.texture != null )
				return self.texture;
			
			if ( blankInstance == null )
			{
				blankInstance = new TexturePixmap( 1, 1 );
			}
			
			self = blankInstance;
		}
		
		synchronized ( self.lock )
		{
			if ( self.texture == null )
			{
				// Texture dimensions are rounded up to powers of two.
				int texWidth = self.pixmap.getWidth();
				int texHeight = self.pixmap.getHeight();
				// Example: a 100x64 pixmap gets a 128x64 texture; the pixmap is drawn at 0,0 and
				// the remainder stays unused.
				if ( isPowerOfTwo( texWidth ) == false )
					texWidth = nextPowerOfTwo( texWidth );
				if ( isPowerOfTwo( texHeight ) == false )
					texHeight = nextPowerOfTwo( texHeight );
				
				// And create initial texture
				self.texture = new Texture( texWidth, texHeight, self.format );
				if ( self.smooth && Bitmap.pooled )
				{
					self.texture.setFilter( Texture.TextureFilter.Linear,
							Texture.TextureFilter.Linear );
				}
				// A new texture holds no pixels yet, so an upload is forced.
				self.dirty2 = true;
			}
			
			// If dirty, update
			if ( self.dirty2 )
			{
				// Write pixel data into texture
				self.texture.draw( self.toPixmap(), 0, 0 );
				
				self.dirty2 = false;
			}
		}
		
		return self.texture;
	}
	
	/**
	 * Return the backing pixmap for this texture cache.
	 * 
	 * @return The backing {@link Pixmap}.
	 */
	@Override
	public final Pixmap toPixmap()
	{
		return pixmap;
	}
	
	@Override
	public final void dispose()
	{
		// Already disposed?
		if ( disposed )
			return;
			
		new StringBuilder( "Disposing texture " ).append( pixmap.getWidth() ).append( "/" )
				.append( pixmap.getHeight() ).toString();
		Log.f();
		disposed = true;
		// Texture and pixmap are released later on the render thread.
		Gdx.app.postRunnable( new SurfaceDisposer( this ) );
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		// Runs the same single-shot dispose, so a bitmap never explicitly disposed still frees its
		// resources.
		dispose();
		super.finalize();
	}
	
}
