package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

/** Playing a level from the levels folder: it loads, the player walks and takes a pickup. */
public class PlayLevelTest {

	@BeforeClass
	public static void game() throws Exception {
		System.setProperty("levelStorageDir", java.nio.file.Files.createTempDirectory("levels").toString());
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

	@Test(timeout = 120000)
	public void playerWalksOntoALifePickupAndTakesIt() throws Exception {
		// A 3x3 floor one layer high, the player's start and a life pickup east of it.
		byte[] heights = new byte[12 * 12], textures = new byte[12 * 12];
		Arrays.fill(heights, (byte) 3);
		Arrays.fill(textures, (byte) 1);
		String level = "<level><map width=\"3\" height=\"3\" z=\"1\"><properties/>"
				+ "<textures><texture category=\"base\" name=\"floor\" id=\"0\"/></textures><layers><height>"
				+ Base64.getEncoder().encodeToString(heights) + "</height><texture>" + Base64.getEncoder().encodeToString(textures)
				+ "</texture></layers><sprites>"
				+ "<sprite x=\"2\" y=\"4\" z=\"4\" id=\"start\" direction=\"East\" imageName=\"spaceship_01_grey\" categoryName=\"spaceship\"/>"
				+ "<sprite x=\"7\" y=\"4\" z=\"4\" id=\"life\" direction=\"East\" imageName=\"small_life\" categoryName=\"items\"/>"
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
		Player player = Player.current;
		assertEquals("the player starts on its spawn", "2.0/4.0/4.0", player.position.getX() + "/" + player.position.getY() + "/" + player.position.getZ());
		onGl(() -> ((Creature) player).health = 50);
		for (int i = 0; i < 40 && DrawableRegistry.instance.get("life") != null; i++)
			onGl(() -> player.move(Vector32.of(0.25f, 0, 0), false));
		assertNull("the pickup is taken", DrawableRegistry.instance.get("life"));
		assertEquals(85, player.getLife(), 0);
	}
}
