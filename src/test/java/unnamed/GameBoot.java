package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

import com.badlogic.gdx.Gdx;

/** Starts the game as "Main" does, on temporary storage, and waits for the main menu. */
final class GameBoot {

	/**
	 * Set on the first start. Later starts skip Main and only wait for the main menu.
	 */
	static File storage;

	static SnormsGame start() throws Exception {
		if (storage == null) {
			storage = Files.createTempDirectory("snorms").toFile();
			// Both storage directories are set before Main starts.
			System.setProperty("storageDir", storage.getPath());
			System.setProperty("levelStorageDir", Files.createTempDirectory("levels").toString());
			com.ice.snorms.Main.main(new String[0]);
		}
		while (!(root() instanceof MainMenu)) {
			Thread.sleep(20);
		}
		return SnormsGame.instance2;
	}

	static Object root() throws Exception {
		// rootWidget is private and is read by reflection. The result is null while there is no
		// GameScreen.
		Field root = GameScreen.class.getDeclaredField("rootWidget");
		root.setAccessible(true);
		return GameScreen.getInstance() == null ? null : root.get(GameScreen.getInstance());
	}

	/**
	 * Runs r on the libgdx render thread and waits for it. The latch is released in finally, so an
	 * exception in r ends the wait but stays on that thread.
	 */
	static void onGl(Runnable r) throws InterruptedException {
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

	/** Presses the menu's button of the given class, as a click on it does, and returns the menu shown then. */
	static Menu click(Menu menu, String button) throws Exception {
		onGl(() -> {
			for (Object child : menu.children)
				if (child.getClass().getSimpleName().equals(button)) ((Element3) child).activate();
		});
		// Returns the root shown after the click, which may be a new menu.
		return (Menu) root();
	}

	static void playLevel(String name, String sprites) throws Exception {
		// Width 3 and no door, since a negative door means none.
		playLevel(name, 3, -1, sprites);
	}

	/**
	 * Saves a floor of width x 3 cells, one layer high, with a blue door one layer high across it
	 * at cell column door (none when negative), the player's start at 2/4/4 and the given sprites
	 * in the levels folder, picks it as the external levels list does, and waits for play to begin.
	 */
	static void playLevel(String name, int width, int door, String sprites) throws Exception {
		// Each cell is 4 minicube columns a side and the map is 3 cells high, which gives 12 rows.
		// A width of 3 gives 12*12 = 144 bytes.
		byte[] heights = new byte[width * 4 * 12], textures = new byte[width * 4 * 12];
		// A height of 3 is the top voxel of cube layer 0: a floor one layer high.
		Arrays.fill(heights, (byte) 3);
		Arrays.fill(textures, (byte) 1);
		for (int i = 0; i < heights.length; i++)
			if (i % (width * 4) / 4 == door) {
				// A height of 7 tops cube layer 1, one layer above the floor.
				heights[i] = 7;
				textures[i] = 2;
			}
		String level = "<level><map width=\"" + width + "\" height=\"3\" z=\"2\"><properties/>"
				+ "<textures><texture category=\"base\" name=\"floor\" id=\"0\"/><texture category=\"doors\" name=\"door_blue\" id=\"1\"/></textures><layers><height>"
				+ Base64.getEncoder().encodeToString(heights) + "</height><texture>" + Base64.getEncoder().encodeToString(textures)
				+ "</texture></layers><sprites>"
				+ "<sprite x=\"2\" y=\"4\" z=\"4\" id=\"start\" direction=\"East\" imageName=\"spaceship_01_grey\" categoryName=\"spaceship\"/>"
				+ sprites + "</sprites></map></level>";
		File dir = new File(FileStorage.getLevelStorageDir(), "levels/tests");
		dir.mkdirs();
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, name + ".gz")))) {
			out.write(level.getBytes("UTF-8"));
		}
		// Scanned again so that the file just written is listed.
		LevelFile.scan();
		for (Object file : LevelFile.getLevels()) {
			if (((LevelFile) file).name.equals(name))
				onGl(() -> new LevelEntryButton(null, name, null, GridPoint.obtain(0, 0), (LevelFile) file).onClick());
		}
		waitForPlay();
	}

	/** Waits until the level is loaded and its play has begun. */
	static void waitForPlay() throws InterruptedException {
		// Play has begun when the session is the scheduler's action and its current state is its
		// controller.
		while (!(SnormsGame.instance2.scheduler.action instanceof GameSession)
				|| ((GameSession) SnormsGame.instance2.scheduler.action).current != ((GameSession) SnormsGame.instance2.scheduler.action).controller)
			Thread.sleep(50);
	}
}
