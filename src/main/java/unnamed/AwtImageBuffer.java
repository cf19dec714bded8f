/*
 * Backs ImageBuffer with a java.awt BufferedImage. load or createBlank fills the image and the
 * inherited width and height, and getPixels later uses those to size its ARGB copy, so one of them
 * must run first.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class AwtImageBuffer extends ImageBuffer
{
	private BufferedImage	image;
	
	@Override
	public final ImageBuffer load( InputStream inputStream )
	{
		try
		{
			// ImageIO.read returns null when no reader fits the stream; the getWidth call then
			// throws, and the catch wraps that in GameException too.
			image = ImageIO.read( inputStream );
			width = image.getWidth();
			height = image.getHeight();
			return this;
		}
		catch ( final Exception ex )
		{
			throw new GameException( ex );
		}
	}
	
	@Override
	public final int[] getPixels( boolean direct )
	{
		int[] pixels = new int[ width * height ];
		// The ARGB copy is row-major with a scan width equal to the image width, so pixel (x, y)
		// lands at y * width + x. The direct branch casts the raster's buffer, which needs an
		// int-backed image.
		if ( !direct ) // Get as ARGB
			image.getRGB( 0, 0, image.getWidth(), image.getHeight(), pixels, 0,
					image.getWidth() );
		else
		// Get as hardware format
			pixels = ( (DataBufferInt) image.getRaster().getDataBuffer() )
					.getData();
		return pixels;
	}
	
	public final BufferedImage getImage()
	{
		return image;
	}
	
	@Override
	public final ImageBuffer createBlank( int width, int height, boolean translucent )
	{
		
		image = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage( width, height,
						( translucent ? Transparency.TRANSLUCENT
								: Transparency.OPAQUE ) );
		this.width = width;
		this.height = height;
		return this;
	}
	
	@Override
	public final void setPixel( final int x, final int y,
			final PooledColor color )
	{
		image.setRGB( x, y, color.toRgb888() );
	}
	
}
