package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;

/**
 * Options → Level editor in a game started through the launcher from the packaged jar: the button
 * runs the launcher's command line, which opens the editor. Runs after package (failsafe), on the jar.
 */
public class LevelEditorButtonIT {

	@Test(timeout = 180000)
	public void levelEditorButtonOpensTheEditorFromTheJar() throws Exception {
		// What the launcher, loaded from the jar, hands the game.
		String vmArgs = com.ice.snorms.LauncherArgsTest.vmArgs();
		// 10 is the length of "-DcmdLine=", and the rest of the VM arguments is the command line.
		System.setProperty("cmdLine", vmArgs.substring(vmArgs.indexOf("-DcmdLine=") + 10));
		GameBoot.start();
		GameBoot.click(GameBoot.click((Menu) GameBoot.root(), "PlayOptionsButton"), "LevelEditorButton");
		ProcessHandle editor;
		// The editor is taken as the first child process of this JVM.
		while ((editor = ProcessHandle.current().children().findFirst().orElse(null)) == null)
			Thread.sleep(50);
		// The button keeps the editor's output to itself; it is read where the editor writes it.
		try (BufferedReader out = new BufferedReader(new FileReader("/proc/" + editor.pid() + "/fd/1"))) {
			String line;
			// Reads until the greeting. A null line means the output ended without it.
			while ((line = out.readLine()) != null && !line.contains("Press F1 for help")) {
			}
			assertTrue("the editor's greeting", line != null);
		} finally {
			// Killed in finally, so the editor never outlives the test.
			editor.destroyForcibly();
		}
	}
}
