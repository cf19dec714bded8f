package unnamed;

import java.io.InputStream;

/**
 * Platform-neutral holder for decoded image pixels; subclasses store the data and set width and
 * height.
 */
public abstract class ImageBuffer
{
	
	/**
	 * Both stay 0 until load or createBlank runs.
	 */
	protected int			width	= 0;
	protected int			height	= 0;
	
	/**
	 * Create a new ImageBuffer instance, using reflection to create the
	 * implementation referenced in {@link GameApp}
	 * 
	 * @return New ImageBuffer.
	 */
	public static ImageBuffer create()
	{
		final Class imageClass = GameApp.mainClass;
		try
		{
			return (ImageBuffer) imageClass.newInstance();
		}
		catch ( final Exception e )
		{
			throw new GameException( e );
		}
	}
	
	/**
	 * Return the width of the image.
	 * 
	 * @return Width of the image.
	 */
	public final int getWidth()
	{
		return width;
	}
	
	/**
	 * Return the height of the image.
	 * 
	 * @return Height of the image.
	 */
	public final int getHeight()
	{
		return height;
	}
	
	/**
	 * Make this a blank buffer of the given size.
	 * 
	 * @param width
	 * @param height
	 * @param translucent
	 *            Whether the buffer supports transparency.
	 * @return This ImageBuffer.
	 */
	public abstract ImageBuffer createBlank( int width, int height, boolean translucent );
	
	/**
	 * Read an image from the given input stream into this buffer.
	 * 
	 * @param stream
	 * @return This ImageBuffer.
	 */
	public abstract ImageBuffer load( InputStream stream );
	
	/**
	 * Get pixel data for the loaded image.
	 * 
	 * @param direct
	 *            Return the image's backing array? Otherwise an ARGB copy.
	 * @return Relevant pixels for the image.
	 */
	public abstract int[] getPixels( boolean direct );
	
	/**
	 * Set a pixel in the image at the given X/Y coordinates, with the given
	 * color.
	 * 
	 * @param x
	 * @param y
	 * @param color
	 */
	public void setPixel( int x, int y, PooledColor color )
	{
		
	}
}
