package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** The campaign from a new save: episode 1's first level, played to its exit, opens the second. */
public class CampaignTest {

	@Test(timeout = 120000)
	public void theFirstLevelsExitListsTheSecondLevelWhichPlays() throws Exception {
		GameBoot.start();
		// The main menu's Play opens the episode menu, which lists level 1 only.
		Menu episode = GameBoot.click((Menu) GameBoot.root(), "DifficultyButton2");
		GameBoot.click(episode, "EpisodeButton2");
		// Level 1 opens on its transition picture, whose Next starts play.
		while (!(SnormsGame.instance2.scheduler.action instanceof TransitionScreen))
			Thread.sleep(50);
		// The transition screen keeps its menu in a private field, which is read by reflection to
		// press Next.
		Field transition = TransitionScreen.class.getDeclaredField("root");
		transition.setAccessible(true);
		GameBoot.click((Menu) transition.get(SnormsGame.instance2.scheduler.action), "TransitionNextButton");
		GameBoot.waitForPlay();
		// The exit lies east of the start.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		while (!(GameBoot.root() instanceof LevelEndScreen))
			Thread.sleep(50);
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		Menu main = GameBoot.click((Menu) GameBoot.root(), "BackToTitleButton");
		episode = GameBoot.click(main, "DifficultyButton2");
		List<Element3> levels = new ArrayList<>();
		// Other children of the episode menu are skipped, so only level buttons are listed.
		for (Object child : episode.children)
			if (child instanceof EpisodeButton2) levels.add((Element3) child);
		// The finished level 1 now reads Replay, and the new level 2 reads Play.
		assertEquals("[Replay, Play]", levels.stream().map(b -> b.text).toList().toString());
		GameBoot.onGl(() -> levels.get(1).activate());
		GameBoot.waitForPlay();
		// The level now in play is level 2, checked by its codename.
		assertEquals("e01m02", SnormsGame.instance2.options.saveSlotData.codename);
	}
}
