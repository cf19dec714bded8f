/*
 * Boots the game once for the class, then before each test resets every achievement and makes a
 * fresh save with no money the current slot, so rewards land in that save. One test saves three
 * weapons at level 20 and checks which weapon achievements unlock, the money and that both survive
 * a reload; the other unlocks twice and expects one payment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Achievements: unlocked by the progress they reward, paid into the current save once. */
public class AchievementsTest {

	private SaveGame save;

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	@Before
	public void freshSlot() {
		Achievement.resetAll();
		save = new SaveGame();
		save.saveName = "Achiever";
		save.money = 0;
		SnormsGame.instance2.options.currentSlot = save;
	}

	private static boolean done(AchievementId id) {
		return Achievement.achievements[id.index].completed;
	}

	@Test
	public void savingWithWeaponsAtLevelTwentyUnlocksTheWeaponAchievements() {
		for (String w : new String[] { "WEAP_GUN", "WEAP_LASER", "WEAP_MISSILE" }) {
			save.addWeapon(w);
			save.weapons.get(save.weapons.size() - 1).level = 20;
		}
		SaveManager2.saveGame(save);
		assertTrue(done(AchievementId.FullWeapon1));
		assertTrue(done(AchievementId.FullWeapon2));
		assertFalse(done(AchievementId.FullWeapon3));
		// 40000 is the two unlocked rewards, 10000 and 30000, added to a save that started at 0.
		assertEquals(10000 + 30000, save.money);

		// The written save holds the unlocked achievements and the reward.
		Achievement.resetAll();
		SaveGame back = new SaveGame();
		back.loadBytes(FileStorage.readFile("saves", "Achiever.sno"));
		assertEquals(40000, back.money);
		// This holds only if loading the file restored the completion that resetAll cleared.
		assertTrue(done(AchievementId.FullWeapon2));
	}

	@Test
	public void achievementPaysItsRewardOnlyOnce() {
		Achievement boss = Achievement.achievements[AchievementId.Boss1.index];
		boss.unlock(false);
		boss.unlock(false);
		assertTrue(boss.completed);
		assertEquals(5000, save.money);
	}
}
