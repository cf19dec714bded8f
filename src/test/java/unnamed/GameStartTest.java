/*
 * Boots the game in place and polls the screen's private root widget until the main menu shows.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

/** The game's start: Main with no argument opens the LWJGL window and reaches the main menu. */
public class GameStartTest {

	@Test(timeout = 120000)
	public void startShowsTheLogoThenTheMainMenu() throws Exception {
		System.setProperty("storageDir", Files.createTempDirectory("snorms").toString());
		com.ice.snorms.Main.main(new String[0]);
		Field root = GameScreen.class.getDeclaredField("rootWidget");
		root.setAccessible(true);
		boolean logoSeen = false;
		Object shown = null;
		// logoSeen is sticky because the logo can be replaced between polls.
		while (!(shown instanceof MainMenu)) {
			Thread.sleep(20);
			// Until GameScreen exists, the root counts as null and the loop keeps polling.
			shown = GameScreen.getInstance() == null ? null : root.get(GameScreen.getInstance());
			logoSeen |= shown instanceof LogoScreen;
		}
		assertTrue("the logo screen comes before the main menu", logoSeen);
	}
}
