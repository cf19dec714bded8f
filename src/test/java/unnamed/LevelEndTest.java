package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** How a level ends: through an exit whose script ends it, with experience for the level and its kills, or by the player's death, which the monsters' shots bring. */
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
	public void theExitsDialogTitlesEachLineWithItsSpeakerThenShowsTheLevelEnd() throws Exception {
		GameBoot.playLevel("talk", "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"exit\" direction=\"East\" imageName=\"trigger_1\" categoryName=\"items\">"
				+ "<onEnterOnce category=\"Scripts\">endLevel</onEnterOnce></sprite>");
		// Three lines said at exit 1 of this level, by a pilot, a guard and a cook.
		TextBundle texts = SnormsGame.instance2.getTextBundle();
		LevelInfo level = SnormsGame.instance2.options.saveSlotData;
		String[] speakers = { "pilot", "guard", "cook" };
		for (int i = 0; i < speakers.length; i++) {
			texts.entries.put("talker_" + speakers[i], new LocalizedText(speakers[i]));
			texts.npcs.put("line" + i, new NpcEntry("Line " + i, "", level.episode, level.levelId, 1, i, speakers[i]));
		}
		try {
			GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
			while (!(GameBoot.root() instanceof LevelIntroMenu))
				Thread.sleep(50);
			GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
			Menu dialog = (Menu) GameBoot.root();
			List<String> titles = new ArrayList<>();
			// Next, a second after the last click, as the button takes clicks.
			for (int i = 0; i < 3; i++) {
				LevelIntroMenu.lastClickTime = 0;
				GameBoot.click(dialog, "NextButton");
				titles.add(dialog.text);
			}
			assertEquals("[GUARD, COOK, COOK]", titles.toString());
			while (!(GameBoot.root() instanceof LevelEndScreen))
				Thread.sleep(50);
		} finally {
			for (int i = 0; i < speakers.length; i++)
				texts.npcs.remove("line" + i);
		}
	}

	@Test(timeout = 60000)
	public void aKilledMonsterAndTheExitGiveExperienceThatLevelsTheSaveUp() throws Exception {
		SaveGame save = SnormsGame.instance2.options.currentSlot;
		// A save just short of its first level.
		save.level = 0;
		save.exp = 1000;
		// The exit east of the player's start, and a laser turret north-east of it that faces away (a hit that pushes the player north walks it past the exit).
		GameBoot.playLevel("kill", "<sprite x=\"10\" y=\"2\" z=\"4\" id=\"turret\" direction=\"East\" imageName=\"turret_01\" categoryName=\"monsters\"/>"
				+ "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"exit\" direction=\"East\" imageName=\"trigger_1\" categoryName=\"items\">"
				+ "<onEnterOnce category=\"Scripts\">endLevel</onEnterOnce></sprite>");
		Player player = Player.current;
		WanderingMob turret = (WanderingMob) DrawableRegistry.instance.get("turret");
		GameBoot.onGl(() -> player.setInvulnerable(true));
		while (player.getKilledEnemies().isEmpty()) {
			GameBoot.onGl(() -> {
				player.setAmmo(10);
				player.fireAtTarget(turret);
			});
			Thread.sleep(100);
		}
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		while (!(GameBoot.root() instanceof LevelEndScreen))
			Thread.sleep(50);
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		Menu end = (Menu) GameBoot.root();
		long gained = 0;
		// The experience line reads "+gain", padded on the left.
		for (Object child : end.children)
			if (((Element3) child).text.trim().startsWith("+")) gained = Long.parseLong(((Element3) child).text.trim().substring(1));
		assertTrue(gained > 0);
		assertEquals(1000 + gained, save.exp);
		Menu menu = GameBoot.click(end, "BackToTitleButton");
		assertTrue(menu.children.stream().anyMatch(c -> c instanceof LevelUpButton));
		assertTrue(save.levelUpPoints > 0);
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
