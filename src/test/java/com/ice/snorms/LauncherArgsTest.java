package com.ice.snorms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.Base64;
import unnamed.Base642;
import unnamed.SaveManager;

/**
 * The launcher's arguments: MainWrapper.getVmArgs hands them to the child JVM as -Dargs, Base64 of
 * the colon-joined arguments, which Main reads back with Base64.decode and split(":").
 */
public class LauncherArgsTest {

	/** The child JVM command MainWrapper builds for these arguments, without starting anything. */
	public static String vmArgs(String... args) throws Exception {
		Field launchArgs = MainWrapper.class.getDeclaredField("launchArgs");
		launchArgs.setAccessible(true);
		launchArgs.set(null, args);
		// The constructor starts the child JVM and exits, so the instance is made without it.
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		MainWrapper wrapper = (MainWrapper) ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(MainWrapper.class);
		return wrapper.getVmArgs(Files.createTempDirectory("natives").toFile());
	}

	/** What Main does with the -Dargs value. */
	private static String[] mainArgs(String command) {
		String value = command.substring(command.indexOf("-Dargs=") + 7).split(" ")[0];
		return SaveManager.decodeAscii(Base64.decode(value.trim())).split(":");
	}

	@Test
	public void argumentsReachMainUnchanged() throws Exception {
		String[] args = { "replay", "demo-1.rec", "x" };
		assertArrayEquals(args, mainArgs(vmArgs(args)));
	}

	@Test
	public void editorGetsTheLargerHeap() throws Exception {
		assertTrue(vmArgs("editor").contains("-Xmx1024m"));
		String game = vmArgs("play");
		assertTrue(game.contains("-Xmx512m"));
		assertTrue(!game.contains("-Xmx1024m"));
	}

	/** Base642 encodes, Base64 decodes: every tail length must come back byte for byte. */
	@Test
	public void launcherEncodingDecodesForEveryTailLength() throws Exception {
		byte[] all = "editor:é\u0001\u00ff".getBytes("ISO-8859-1");
		for (int n = 0; n <= all.length; n++) {
			byte[] bytes = java.util.Arrays.copyOf(all, n);
			String encoded = Base642.encode(bytes);
			assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), encoded);
			assertArrayEquals(bytes, Base64.decode(encoded));
		}
	}
}
