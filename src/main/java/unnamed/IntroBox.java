package unnamed;

import java.io.InputStream;

/**
 * Box shown over the background scene at start, until IntroScreen sees a key, touch or gamepad
 * input and opens the main menu.
 */
public final class IntroBox extends Visitor
{
	private static Bitmap image = null;

	public IntroBox()
	{
		// Loaded once by the first instance.
		if (image == null)
		{
			try
			{
				InputStream stream = GameApp.instance.storage.openStream("global", "ui", "intro_box.png");
				image = Bitmap.fromLoader(ImageBuffer.create().load(stream));
			}
			catch (Exception e)
			{
				// A missing or unreadable image fails construction; image stays null, so the next
				// instance tries again.
				throw new GameException(e);
			}
		}
	}

	@Override
	public final void visit(Renderer renderer)
	{
		// Centred in the scene bounds; an image larger than the scene gets negative coordinates.
		renderer.drawImageAt(image, (GameApp.instance.sceneManager.getBounds().width - image.getWidth()) / 2, (GameApp.instance.sceneManager.getBounds().height - image.getHeight()) / 2);
	}
}
