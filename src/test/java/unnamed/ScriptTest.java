/*
 * Checks, in an editor-booted game, how Script.parseCommand turns a text line into a Command and
 * how compiled scripts run. framesToFinish steps the game's script UpdateGroup by hand, one frame
 * per update, and counts frames until it is empty. Sleep timing, skipped lines and failing
 * commands are all measured through that count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Level scripts: a line is a registered command with its arguments; the script steps through them. */
public class ScriptTest {

	@BeforeClass
	public static void editor() throws Exception {
		EditorBoot.start();
	}

	/** Steps the scripts as the game controller does each frame; returns the frames until none is left. */
	private static int framesToFinish(int limit) {
		// listT holds the running scripts that compile adds to; a result of -1 means scripts were
		// still running after limit frames.
		UpdateGroup scripts = GameApp.instance.listT;
		for (int frame = 1; frame <= limit; frame++) {
			scripts.update(1f);
			if (scripts.size() == 0) return frame;
		}
		return -1;
	}

	@Test
	public void lineBecomesItsCommandWithTheArguments() {
		Command c = Script.parseCommand("lightenArea door_1 20 60", null);
		assertTrue(c instanceof LightenAreaCommand);
		assertEquals("[door_1, 20, 60]", c.args.toString());
		assertEquals(false, c.background);
	}

	@Test
	public void everyRegisteredCommandCanBeBuilt() {
		assertTrue(Script.getCommandClasses().size() >= 15);
		for (Object name : Script.getCommandClasses().keySet()) {
			// Each registered name is built with one dummy argument, x; a null result would mark a
			// name that parseCommand cannot build.
			assertNotNull(name.toString(), Script.parseCommand(name + " x", null));
		}
	}

	@Test
	public void trailingAmpersandRunsTheCommandInTheBackground() {
		// The trailing & is taken off the last argument and sets background instead.
		Command c = Script.parseCommand("openDoor gate&", null);
		assertTrue(c instanceof OpenDoorCommand);
		assertEquals("[gate]", c.args.toString());
		assertTrue(c.background);
	}

	@Test
	public void unknownCommandIsSkipped() {
		assertNull(Script.parseCommand("explode now", null));
		Script.compile("explode now\nsleep 3", null);
		int frames = framesToFinish(10);
		// The unknown line is skipped and sleep 3 still holds the script, which may end on frame 3
		// or 4.
		assertTrue("the rest of the script still runs", frames >= 3 && frames <= 4);
	}

	@Test
	public void metaScriptExpandsIntoTheCameraSequence() {
		MetaScriptCommand meta = (MetaScriptCommand) Script.parseCommand("metaScript showPlace lamp", null);
		List<String> kinds = new ArrayList<String>();
		for (Object c : meta.expand()) kinds.add(c.getClass().getSimpleName() + ((Command) c).args);
		assertEquals("[BlockActorsCommand[], MoveCameraCommand[lamp], WaitCameraCommand[], LightenAreaCommand[lamp, 20, 60], "
				+ "SleepCommand[50], ResetCameraCommand[], WaitCameraCommand[], UnblockActorsCommand[]]", kinds.toString());
	}

	@Test
	public void sleepHoldsTheScriptForItsCountOfFrames() {
		Script.compile("sleep 3\n\n  sleep 2  \n", null);
		// Blank lines and surrounding spaces are ignored; sleep 3 followed by sleep 2 finish in 4
		// frames, not 5.
		assertEquals(4, framesToFinish(10));
	}

	@Test
	public void failingCommandEndsTheScript() {
		Script.compile("sleep\nsleep 5", null);
		// sleep without its count fails, and the script ends on the first frame without running
		// sleep 5.
		assertEquals(1, framesToFinish(10));
	}
}
