/*
 * Reads the saved options, parses the resolution string into a width and height, and, when
 * SnormsGame.renderer2 is the Gdx backend, builds an LWJGL window configuration and starts the
 * game application with it. Any exception along the way is shown in a dialog and printed rather
 * than propagated.
 */
package unnamed;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import javax.swing.JOptionPane;

public final class GameLauncher
{
	private static GameLauncher instance = null;
	
	public GameLauncher()
	{
		try
		{
			// The static instance is set first, so it refers to this launcher even if a later step
			// throws.
			instance = this;
			
			GameSettings options = OptionsManager.loadOptions();
			// For "1280x720" the split yields ["1280", "720"]; a string without "x" leaves one
			// element, and split[1] then throws, which the catch below reports.
			String split[] = options.resolution.split("x");
			int width = Integer.parseInt(split[0]);
			int height = Integer.parseInt(split[1]);
			
			Log.init();
			Log.init();
			if (SnormsGame.renderer2 == Backend.Gdx)
			{
				LwjglApplicationConfiguration.disableAudio = true;
				LwjglApplicationConfiguration configuration = new LwjglApplicationConfiguration();
				configuration.title = "Snorms";
				configuration.width = width;
				configuration.height = height;
				configuration.resizable = true;
				// Fullscreen is taken from options.fullscreen.
				configuration.fullscreen = options.fullscreen;
				configuration.foregroundFPS = 0;
				configuration.vSyncEnabled = true;
				configuration.addIcon("offline/ui/icon_alienblitz_32x32.png", Files.FileType.Classpath);
				configuration.addIcon("offline/ui/icon_alienblitz_128x128.png", Files.FileType.Classpath);
				
				// Crash handler stays installed during startup only
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
				GameApplication listener = new GameApplication();
				new LwjglApplication(listener, configuration);
				// This thread waits 2000 ms after creating the application before it removes the
				// handler.
				Thread.sleep(2000L);
				Thread.setDefaultUncaughtExceptionHandler(null);
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(null, "An error occured while executing game: " + ex.toString());
			ex.printStackTrace();
		}
	}
}
