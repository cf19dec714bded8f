package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** How a level ends: through an exit whose script ends it, or by the player's death, which the monsters' shots bring. */
public class LevelEndTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	@Test(timeout = 60000)
	public void walkingIntoTheExitShowsTheLevelEndAndItsNextButtonTheMainMenu() throws Exception {
		GameBoot.playLevel("exit", "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"exit\" direction=\"East\" imageName=\"trigger_1\" categoryName=\"items\">"
				+ "<onEnterOnce category=\"Scripts\">endLevel</onEnterOnce></sprite>");
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		while (!(GameBoot.root() instanceof LevelEndScreen))
			Thread.sleep(50);
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		assertTrue(GameBoot.click((Menu) GameBoot.root(), "BackToTitleButton") instanceof MainMenu);
	}

	@Test(timeout = 60000)
	public void aMonsterThatSeesThePlayerShootsIt() throws Exception {
		// A laser turret, which stays where it stands, beside the player's start.
		GameBoot.playLevel("turret", "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"turret\" direction=\"West\" imageName=\"turret_01\" categoryName=\"monsters\"/>");
		while (Player.current.getLife() == 100)
			Thread.sleep(50);
	}

	@Test(timeout = 60000)
	public void deathCountsInTheSaveAndGoesBackToTheIntro() throws Exception {
		GameBoot.playLevel("death", "");
		int deaths = SnormsGame.instance2.options.currentSlot.dead;
		GameBoot.onGl(() -> Player.current.kill());
		while (!(SnormsGame.instance2.scheduler.action instanceof IntroScreen))
			Thread.sleep(50);
		assertEquals(deaths + 1, SnormsGame.instance2.options.currentSlot.dead);
	}
}
