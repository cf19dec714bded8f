package unnamed;

import java.nio.file.Files;

/** Starts the editor as "Main editor" does, on temporary storage, once per test JVM. */
final class EditorBoot {

	static Editor start() throws Exception {
		if (!(GameApp.instance instanceof Editor)) {
			System.setProperty("storageDir", Files.createTempDirectory("snorms").toString());
			System.setProperty("levelStorageDir", Files.createTempDirectory("levels").toString());
			com.ice.snorms.Main.main(new String[] { "editor" });
		}
		while (!(GameApp.instance instanceof Editor) || GameApp.instance.getCurrentLevel() == null
				|| !GameApp.instance.runState.running) {
			Thread.sleep(50);
		}
		return (Editor) GameApp.instance;
	}
}
