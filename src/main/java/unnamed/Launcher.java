/*
 * Desktop entry point: creates the Editor and, for the Gdx backend only, starts a 1024x768 LWJGL
 * window running GameApplication2.
 */
package unnamed;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public final class Launcher
{
	private static Launcher instance = null;

	public Launcher()
	{
		instance = this;

		Log.flush();

		Editor game = new Editor();

		Log.flush();

		// With any other backend the constructor returns after creating the Editor, and no window
		// opens.
		if(Editor.backend == Backend.Gdx)
		{
			// The scene bounds match the 1024x768 window, so windows that center on these bounds
			// land in the middle of the screen.
			GameApp.getInstance().sceneManager.setBounds(new IntRect(0,0,1024,768));
			
			// The static audio flag is set before the application is created so that the new
			// application picks it up.
			LwjglApplicationConfiguration.disableAudio = true;
			new LwjglApplication(new GameApplication2(), "Snorms", 1024, 768);
		}
	}
}
