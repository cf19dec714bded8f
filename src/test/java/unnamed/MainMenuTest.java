package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's Full life and Full armor buttons: a refill is bought only when the save can pay for it. */
public class MainMenuTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	@Test
	public void refillsAreBoughtOnlyWhenPaidAndNeeded() throws Exception {
		// A new save: full life (nothing to refill), no armor (800 $ against its 100 $).
		SaveGame save = new SaveGame();
		save.saveName = "Shop";
		SnormsGame.instance2.options.currentSlot = save;
		GameBoot.onGl(() -> GameScreen.getInstance().setRoot(new MainMenu()));
		// Life is bought first, then armor, on the menu that the first click returned.
		GameBoot.click(GameBoot.click((Menu) GameBoot.root(), "BuyLifeButton"), "BuyArmorButton");
		assertEquals(100, save.money);
		assertEquals(0, save.armor, 0);
		save.life = 50;
		// 1000 $ pays for both: 800 $ for armor leaves 200 $ for life, and 0 $ remains.
		save.money = 1000;
		GameBoot.onGl(() -> GameScreen.getInstance().setRoot(new MainMenu()));
		GameBoot.click(GameBoot.click((Menu) GameBoot.root(), "BuyLifeButton"), "BuyArmorButton");
		assertEquals(0, save.money);
		assertEquals(100, save.life, 0);
		assertEquals(100, save.armor, 0);
	}
}
