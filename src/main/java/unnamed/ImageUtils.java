package unnamed;

/**
 * Utility functions for working with images.
 */
public final class ImageUtils
{
	
	private static ImageBuffer	cachedBuffer	= null;
	
	/**
	 * Create an {@link ImageBuffer} of the given size using the method
	 * specified in {@link GameApp}.
	 * 
	 * @param width
	 * @param height
	 * @return The new buffer.
	 */
	public static ImageBuffer createBuffer( final int width, final int height )
	{
		// Every call builds a new buffer, and always opaque.
		return ImageBuffer.create().createBlank( width, height, false );
	}
	
	/**
	 * Return the shared {@link ImageBuffer} instance from the available
	 * implementation.
	 * 
	 * @return The shared buffer.
	 */
	public static ImageBuffer getSharedBuffer()
	{
		// Create it on first use
		if ( cachedBuffer == null )
		{
			// Created once, 1x1 and opaque; later calls return the same instance.
			cachedBuffer = ImageBuffer.create().createBlank( 1, 1, false );
		}
		return cachedBuffer;
	}
	
	/**
	 * Converts an image to grayscale.
	 * 
	 * @param source
	 *            Color image
	 * @return Grayscale image
	 */
	public static Bitmap toGrayscale( Bitmap source )
	{
		final Bitmap dest = Bitmap.create( source.getWidth(), source.getHeight() );
		
		// Draw the source image at 0, 0
		final Renderer renderer = Renderer.createFor( dest );
		renderer.drawImageAt( source, 0, 0 );
		
		// Loop through image, averaging RGB values to show grays.
		for ( int x = 0; x < source.getWidth(); x++ )
		{
			for ( int y = 0; y < source.getHeight(); y++ )
			{
				// Need RGBA8888 as we need the alpha
				final PooledColor srcPixel = PooledColor.obtainRgba8888( renderer.getPixel( x, y ) );
				if ( srcPixel.getAlphaValue() == 0xff )
				{
					// Integer mean of the three channels: (200 + 100 + 30) / 3 = 110.
					final int avg = ( srcPixel.getRedInt()
							+ srcPixel.getGreenValue() + srcPixel.getBlueValue() ) / 3;
					dest.setColor( x, y, PooledColor.obtainRgbInt( avg, avg, avg ) );
				}
			}
		}
		
		// Return the grayscale image.
		return dest;
	}
	
}
