/*
 * Starts the launcher as a separate process with the editor argument and reads its merged output
 * until the editor's help greeting appears. It then checks that a descendant process of the
 * launcher is alive, and kills the whole process tree in finally.
 */
package com.ice.snorms;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/** The launcher: MainWrapper editor starts a child JVM, which opens the editor. */
public class MainWrapperTest {

	@Test(timeout = 120000)
	public void wrapperStartsTheEditorInAChildJvm() throws Exception {
		// The running JVM's java binary and classpath give the launcher the same classes as the
		// test.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "com.ice.snorms.MainWrapper", "editor");
		// The child JVM inherits the environment, so the storage folders reach it this way.
		builder.environment().put("JAVA_TOOL_OPTIONS", "-DstorageDir=" + Files.createTempDirectory("snorms")
				+ " -DlevelStorageDir=" + Files.createTempDirectory("levels"));
		Process wrapper = builder.redirectErrorStream(true).start();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(wrapper.getInputStream()))) {
			String line;
			// The loop ends on the greeting or at end of output, when line is null; the test
			// timeout bounds a hang.
			while ((line = out.readLine()) != null && !line.contains("Press F1 for help")) {
			}
			assertTrue("the editor's greeting reaches the wrapper's output", line != null);
			assertTrue("the editor runs in a child JVM", wrapper.descendants().anyMatch(ProcessHandle::isAlive));
		} finally {
			// Descendants are killed first, since destroying only the launcher may leave the child
			// JVM running.
			wrapper.descendants().forEach(ProcessHandle::destroyForcibly);
			wrapper.destroyForcibly();
		}
	}
}
