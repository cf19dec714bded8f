package unnamed;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import static org.junit.Assert.assertTrue;

/** Starts the editor as "Main editor" does, on temporary storage, once per test JVM. */
final class EditorBoot {

	static Editor start() throws Exception {
		// Main runs once per JVM. Later calls only wait for the editor that is already running.
		if (!(GameApp.instance instanceof Editor)) {
			// Both storage directories are new temporary ones, set before Main starts.
			System.setProperty("storageDir", Files.createTempDirectory("snorms").toString());
			System.setProperty("levelStorageDir", Files.createTempDirectory("levels").toString());
			com.ice.snorms.Main.main(new String[] { "editor" });
		}
		// Tests send keys through the input processor, so they also wait for it, a map and a
		// running loop.
		while (!(GameApp.instance instanceof Editor) || GameApp.instance.getCurrentLevel() == null
				|| !GameApp.instance.runState.running || Gdx.input == null || Gdx.input.getInputProcessor() == null) {
			Thread.sleep(50);
		}
		// The editor's first step loads its assets again, with a new map: tests begin after it.
		steps();
		return (Editor) GameApp.instance;
	}

	/**
	 * Runs the action on the editor's loop in place of one of its steps, as its keys run their
	 * commands, so it does not race a step.
	 */
	static void onEditor(Runnable action) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The loop's action is swapped out for one step. It is put back in finally, so a throwing
		// action still returns the loop and releases the waiting test.
		Updatable loop = GameApp.instance.scheduler.action;
		GameApp.instance.scheduler.action = new Updatable() {
			@Override
			public void execute() {
				try {
					action.run();
				} finally {
					GameApp.instance.scheduler.action = loop;
					done.countDown();
				}
			}
		};
		done.await();
	}

	/** Waits until the editor's loop has begun two more steps, so the one running now has ended. */
	static void steps() throws Exception {
		// tickCount is private and is read by reflection. One more step may only be the one
		// already running, so two ensure a whole step has passed.
		Field count = LevelEditor.class.getDeclaredField("tickCount");
		count.setAccessible(true);
		for (long start = count.getLong(LevelEditor.getInstance()); count.getLong(LevelEditor.getInstance()) < start + 2;)
			Thread.sleep(5);
	}

	/**
	 * Presses the keys together as a user does and lets go of the last one on the editor's loop,
	 * which handles one key a step and drops those let go during a step; waits (ten seconds at
	 * most) until done holds and the step has ended, then lets go of the others, the modifiers.
	 */
	static void press(BooleanSupplier done, int... keys) throws Exception {
		InputProcessor input = Gdx.input.getInputProcessor();
		onEditor(() -> {
			for (int key : keys)
				input.keyDown(key);
			// Only the last key is let go here, so the loop sees it with the modifiers still held.
			input.keyUp(keys[keys.length - 1]);
		});
		// Fails after 10 seconds if done never holds, polling every 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20))
			assertTrue("the editor did what the keys ask", System.currentTimeMillis() < end);
		// The step that did the work must end before the modifiers go up, since keys let go during
		// a step are dropped.
		steps();
		for (int i = 0; i < keys.length - 1; i++)
			input.keyUp(keys[i]);
		steps();
	}
}
