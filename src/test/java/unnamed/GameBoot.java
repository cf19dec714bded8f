package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Starts the game as "Main" does, on temporary storage, and waits for the main menu. */
final class GameBoot {

	static File storage;

	static SnormsGame start() throws Exception {
		if (storage == null) {
			storage = Files.createTempDirectory("snorms").toFile();
			System.setProperty("storageDir", storage.getPath());
			com.ice.snorms.Main.main(new String[0]);
		}
		Field root = GameScreen.class.getDeclaredField("rootWidget");
		root.setAccessible(true);
		while (GameScreen.getInstance() == null || !(root.get(GameScreen.getInstance()) instanceof MainMenu)) {
			Thread.sleep(20);
		}
		return SnormsGame.instance2;
	}
}
