/*
 * Shows a help text inside a message-box image at the top right of the screen, drawing one centred
 * label per newline-separated line. The image is loaded once into a static field and shared by
 * every box.
 */
package unnamed;

import java.io.InputStream;

public final class MessageBox extends HelpOverlay
{
	private static Bitmap image = null;
	
	public static void loadImage()
	{
		try
		{
			if (image == null)
			{
				InputStream stream = GameApp.instance.storage.openStream("global", "ui", "msg_box.png");
				image = Bitmap.fromLoader(ImageBuffer.create().load(stream));
			}
				
		}
		catch (Exception e)
		{
			throw new GameException(e);
		}
	}
	
	public MessageBox(String text)
	{
		super(text);
		loadImage();
	}
	
	@Override
	public final void visit(Renderer renderer)
	{
		renderer.flush();
	
		FontRenderer.instance.style.shadow = true;
		// The box sits 20 pixels from the right edge, and the text is centred 141 pixels into it.
		int x = GameApp.instance.sceneManager.getBounds().width - image.getWidth() - 20;
		renderer.drawImageAt(image, x, 9);
		
		renderer.setColor(PooledColor.BLACK);
		renderer.setColorBlended(PooledColor.obtainRgbInt(173, 150, 53), true);
	
		// Draw text
		String[] lines = text.split("\n");
		for (int y = 0; y < lines.length; y++)	
		{
			final String label = lines[y];
			FontRenderer.instance.drawCentered(label, x + 141, 32 + (FontRenderer.instance.begin() + 2) * y, renderer);
		}
		
		FontRenderer.instance.style.shadow = false;
		renderer.flush();
		// Each visit adds one to the inherited elapsed counter.
		elapsed++;
	}
}
