/*
 * Draws the loading screen: a side logo at the top, a centred box image, the current message, and
 * a wrapped help tip beneath it. The box image, message and tips are static, so all instances
 * share them. setMessage can change the text between frames, and refreshTips replaces the tip at
 * most once every 10 seconds.
 */
package unnamed;

import java.io.InputStream;

public final class LoadingBox extends Visitor
{
	private static Bitmap boxImage = null;
	
	private static String message = "";
	private static String[] tips = new String[0];
	
	private static long lastTipsTime = 0L;
	
	public LoadingBox()
	{
		// Load box image
		if (boxImage == null)
		{
			try
			{
				// The image is loaded only by the first construction; a read failure is rethrown
				// wrapped in GameException.
				InputStream stream = GameApp.instance.storage.openStream("global", "ui", "loading_box.png");
				ImageBuffer buffer = ImageBuffer.create();
				boxImage = Bitmap.fromLoader(buffer.load(stream));
			}
			catch (Exception e)
			{
				throw new GameException(e);
			}
		}
		
		// Refresh tips
		refreshTips();
	}
	
	private static void refreshTips()
	{
		// lastTipsTime starts at 0, so the first call always passes; after that the method returns
		// early until 10000 ms have passed.
		if (System.currentTimeMillis() - lastTipsTime < 10000) return;
		
		String text = SnormsGame.getText("help_" + (LcgRandom.shared.randomInt(13) + 1));
		lastTipsTime = System.currentTimeMillis();
		
		tips = FontRenderer.wrapText(text, 50).toArray(new String[0]);
	}
	
	public static void setMessage(String message)
	{
		LoadingBox.message = message;
	}
	
	@Override
	public final void visit(Renderer renderer)
	{
		// Determine tips
		refreshTips();
		
		// A missing logo is loaded in the else branch but is drawn only from the next visit on.
		if (LoadingScreen.sideLogo != null)
		{
			renderer.drawImageAt(LoadingScreen.sideLogo, GameApp.instance.sceneManager.getBounds().width / 2 - LoadingScreen.sideLogo.getWidth() / 2, 10);
		}
		else LoadingScreen.sideLogo = SnormsGame.loadAsset("offline", "ui", "logo_alienblitz_side.png");
		
		// Draw image
		renderer.drawImageAt(boxImage, (GameApp.instance.sceneManager.getBounds().width - boxImage.getWidth()) / 2, (GameApp.instance.sceneManager.getBounds().height - boxImage.getHeight()) / 2);
		
		// Render loading string
		FontRenderer.instance.style.color = PooledColor.WHITE;	
		FontRenderer.instance.style.shadow = true;
		FontRenderer.instance.drawCentered(message, GameApp.instance.sceneManager.getBounds().width / 2, GameApp.instance.sceneManager.getBounds().height / 2 + 80, renderer);
	
		// Render tips
		FontRenderer.instance.style.color = PooledColor.LIGHT_GRAY;
		// Tip lines sit 20 pixels apart, starting 120 below the centre; for example, the third
		// line is drawn at height / 2 + 160.
		for (int x = 0; x < tips.length; x++)	
			FontRenderer.instance.drawCentered(tips[x], GameApp.instance.sceneManager.getBounds().width / 2, GameApp.instance.sceneManager.getBounds().height / 2 + 120 + x * 20, renderer);
		// The shadow is switched off again because the style belongs to the shared
		// FontRenderer.instance; the grey colour is left in place.
		FontRenderer.instance.style.shadow = false;
	}
}
