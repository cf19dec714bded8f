package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** The main menu's weapons window: a weapon's next level is bought with the save's money. */
public class ArmoryScreenTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	private static void onGl(Runnable r) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				r.run();
			} finally {
				done.countDown();
			}
		});
		done.await();
	}

	@Test
	public void upgradeButtonBuysTheNextLevel() throws Exception {
		SaveGame save = new SaveGame();
		save.saveName = "Armory";
		save.addWeapon("WEAP_SHOTGUN");
		Weapon2 shotgun = save.weapons.get(0);
		save.money = shotgun.getCost() + 5;
		SnormsGame.instance2.options.currentSlot = save;
		Field root = GameScreen.class.getDeclaredField("rootWidget");
		root.setAccessible(true);
		onGl(() -> {
			GameScreen.getInstance().setRoot(new ArmoryScreen());
			try {
				Menu menu = (Menu) root.get(GameScreen.getInstance());
				for (Object child : menu.children) {
					if (child.getClass().getSimpleName().equals("UpgradeButton")) ((Element3) child).activate();
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(5, save.money);
		assertEquals(1, shotgun.level);
		assertTrue(root.get(GameScreen.getInstance()) instanceof ArmoryScreen);
	}
}
