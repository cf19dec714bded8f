package unnamed;

/**
 * Posted to the render thread to release only the GL texture, keeping the pixmap.
 */
final class TextureDisposer implements Runnable
{
	private TexturePixmap bitmap;
	
	TextureDisposer( TexturePixmap bitmap )
	{
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run()
	{
		if ( bitmap.texture != null )
		{
			bitmap.texture.dispose();
			bitmap.texture = null;
		}
	}
}
