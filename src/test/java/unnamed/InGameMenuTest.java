/*
 * Both tests share one running game, booted once with the level menu loaded, and each reaches its
 * screen through the Escape menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** The menu that Escape opens during play: its screens, a purchase and the way back to play. */
public class InGameMenuTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
		GameBoot.playLevel("menu", "");
	}

	private static Menu open(String button) throws Exception {
		// Key down and key up go in separate runnables on the render thread.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE));
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.ESCAPE));
		while (!(GameBoot.root() instanceof MenuOptions))
			Thread.sleep(50);
		// This returns whatever root widget the button's activation leaves shown.
		return GameBoot.click((Menu) GameBoot.root(), button);
	}

	@Test(timeout = 60000)
	public void mapIsBoughtWithTheSavesMoneyAndResumeGoesBackToPlay() throws Exception {
		// Setting 1000 first makes the price readable: 950 afterwards means the map cost 50.
		SnormsGame.instance2.options.currentSlot.money = 1000;
		Menu map = open("MapButton");
		assertTrue(map instanceof MapScreen);
		GameBoot.click(map, "BuyMapButton");
		assertEquals(950, SnormsGame.instance2.options.currentSlot.money);
		// Resume is pressed on the map screen, where it lives, and must hand the loop back to the
		// game session.
		GameBoot.click(map, "ResumeFromMapButton");
		assertTrue(SnormsGame.instance2.scheduler.action instanceof GameSession);
	}

	@Test(timeout = 60000)
	public void optionsOpenTheirScreens() throws Exception {
		Menu options = open("OptionsButton2");
		assertTrue(options instanceof OptionsScreen);
		// The sound options button opens the options menu.
		assertTrue(GameBoot.click(options, "SoundOptionsButton2") instanceof OptionsMenu);
	}
}
