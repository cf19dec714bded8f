/*
 * Boots the game, gives a fresh save one shotgun and five more than its upgrade cost, shows the
 * weapons window on the render thread and clicks its upgrade button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's weapons window: a weapon's next level is bought with the save's money. */
public class ArmoryScreenTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	@Test
	public void upgradeButtonBuysTheNextLevel() throws Exception {
		SaveGame save = new SaveGame();
		save.saveName = "Armory";
		save.addWeapon("WEAP_SHOTGUN");
		Weapon2 shotgun = save.weapons.get(0);
		save.money = shotgun.getCost() + 5;
		SnormsGame.instance2.options.currentSlot = save;
		GameBoot.onGl(() -> GameScreen.getInstance().setRoot(new ArmoryScreen()));
		GameBoot.click((Menu) GameBoot.root(), "UpgradeButton");
		// Five left means exactly the cost was taken; the level and the root check show the
		// purchase kept the window open.
		assertEquals(5, save.money);
		assertEquals(1, shotgun.level);
		assertTrue(GameBoot.root() instanceof ArmoryScreen);
	}
}
