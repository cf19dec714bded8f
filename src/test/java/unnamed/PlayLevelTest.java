package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** Playing a level from the levels folder: it loads, the player takes a pickup and shoots a monster. */
public class PlayLevelTest {

	@BeforeClass
	public static void game() throws Exception {
		System.setProperty("levelStorageDir", java.nio.file.Files.createTempDirectory("levels").toString());
		GameBoot.start();
		// A 3x3 floor one layer high, the player's start, a life pickup east of it and an egg south of it.
		byte[] heights = new byte[12 * 12], textures = new byte[12 * 12];
		Arrays.fill(heights, (byte) 3);
		Arrays.fill(textures, (byte) 1);
		String level = "<level><map width=\"3\" height=\"3\" z=\"1\"><properties/>"
				+ "<textures><texture category=\"base\" name=\"floor\" id=\"0\"/></textures><layers><height>"
				+ Base64.getEncoder().encodeToString(heights) + "</height><texture>" + Base64.getEncoder().encodeToString(textures)
				+ "</texture></layers><sprites>"
				+ "<sprite x=\"2\" y=\"4\" z=\"4\" id=\"start\" direction=\"East\" imageName=\"spaceship_01_grey\" categoryName=\"spaceship\"/>"
				+ "<sprite x=\"7\" y=\"4\" z=\"4\" id=\"life\" direction=\"East\" imageName=\"small_life\" categoryName=\"items\"/>"
				+ "<sprite x=\"2\" y=\"9\" z=\"4\" id=\"egg\" direction=\"North\" imageName=\"egg_01\" categoryName=\"monsters\"/>"
				+ "</sprites></map></level>";
		File dir = new File(FileStorage.getLevelStorageDir(), "levels/tests");
		dir.mkdirs();
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "walk.gz")))) {
			out.write(level.getBytes("UTF-8"));
		}
		LevelFile.scan();
		LevelFile walk = (LevelFile) LevelFile.getLevels().get(0);
		onGl(() -> new LevelEntryButton(null, "walk", null, GridPoint.obtain(0, 0), walk).onClick());
		while (!(SnormsGame.instance2.scheduler.action instanceof GameSession)
				|| ((GameSession) SnormsGame.instance2.scheduler.action).current != ((GameSession) SnormsGame.instance2.scheduler.action).controller)
			Thread.sleep(50);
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

	@Test(timeout = 60000)
	public void playerWalksOntoALifePickupAndTakesIt() throws Exception {
		Player player = Player.current;
		onGl(() -> ((Creature) player).health = 50);
		// The right arrow key, held as a player holds it, walks east.
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		for (int i = 0; i < 40 && DrawableRegistry.instance.get("life") != null; i++)
			Thread.sleep(50);
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		assertNull("the pickup is taken", DrawableRegistry.instance.get("life"));
		assertEquals(85, player.getLife(), 0);
	}

	@Test(timeout = 60000)
	public void playersShotHurtsAMonster() throws Exception {
		Player player = Player.current;
		WanderingMob egg = (WanderingMob) DrawableRegistry.instance.get("egg");
		onGl(() -> player.setAmmo(10));
		// The shotgun's pellets fan out; a shot starts each time the weapon has reloaded.
		float before = egg.getHealthPercent();
		while (egg.getHealthPercent() >= before) {
			onGl(() -> player.fireAtTarget(egg));
			Thread.sleep(100);
		}
		assertTrue(player.getAmmo() < 10);
	}
}
