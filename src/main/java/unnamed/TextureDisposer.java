package unnamed;

import com.badlogic.gdx.graphics.Texture;

/**
 * Posted to the render thread to release only the GL texture, keeping the pixmap.
 */
final class TextureDisposer implements Runnable
{
	// Taken when posted: the bitmap's field is cleared before this runs, and may hold a new texture by then.
	private Texture texture;
	
	TextureDisposer( TexturePixmap bitmap )
	{
		this.texture = bitmap.texture;
	}
	
	@Override
	public final void run()
	{
		if ( texture != null )
		{
			texture.dispose();
			texture = null;
		}
	}
}
