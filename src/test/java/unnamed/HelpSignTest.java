package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** A level holding a money box, a secret passage and a help sign: walking into the sign opens its help, whose Ok resumes play. */
public class HelpSignTest {

	@Test(timeout = 60000)
	public void walkingIntoAHelpSignOpensItsHelpAndOkResumesPlay() throws Exception {
		GameBoot.start();
		// All sprites lie on row y 4, east of the start at x 2: the box at 4, the secret passage
		// at 6 and the help sign at 7.
		GameBoot.playLevel("help", "<sprite x=\"4\" y=\"4\" z=\"4\" id=\"box\" direction=\"East\" imageName=\"randombox\" categoryName=\"items\"/>"
				+ "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"secret\" direction=\"East\" imageName=\"secret_passage\" categoryName=\"items\"/>"
				+ "<sprite x=\"7\" y=\"4\" z=\"4\" id=\"help\" direction=\"East\" imageName=\"button_help\" categoryName=\"items\">"
				+ "<onEnter category=\"Scripts\">help move</onEnter></sprite>");
		// Right is held until the help opens.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		while (!(GameBoot.root() instanceof HelpMenu))
			Thread.sleep(50);
		// Right is let go before Ok, so play does not resume with the key still down.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		Menu help = (Menu) GameBoot.root();
		// Ok is enabled one second after the help opens.
		while (((ButtonWidget) help.children.get(help.children.size() - 1)).toggled)
			Thread.sleep(50);
		GameBoot.click(help, "HelpOkButton");
		// Ok makes the session the scheduler's action again.
		assertTrue(SnormsGame.instance2.scheduler.action instanceof GameSession);
	}
}
