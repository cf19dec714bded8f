/*
 * Runnable that disposes and nulls a TexturePixmap's texture and pixmap, skipping null fields, so
 * a second run does nothing.
 */
package unnamed;

final class SurfaceDisposer implements Runnable
{
	private TexturePixmap bitmap;
	
	SurfaceDisposer( TexturePixmap bitmap )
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
		
		if ( bitmap.pixmap != null )
		{
			bitmap.pixmap.dispose();
			bitmap.pixmap = null;
		}
	}
}
