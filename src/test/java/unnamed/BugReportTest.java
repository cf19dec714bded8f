/*
 * Runs a report receiver on a free port, points bugReportUrl at it, boots the game and hands an
 * exception to onError on the render thread. It then expects the error screen and one stored
 * report holding the exception and this test's stack frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/** An error goes to the error screen, and its report to the receiver that bugReportUrl names. */
public class BugReportTest {

	@Test(timeout = 120000)
	public void anErrorShowsTheErrorScreenAndItsTraceReachesTheReceiver() throws Exception {
		File reports = Files.createTempDirectory("reports").toFile();
		int port;
		// Port 0 asks the system for a free port; the socket is closed again so the receiver can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		example.reports.BugReportReceiver.main(new String[] { "" + port, reports.getPath() });
		System.setProperty("bugReportUrl", "http://localhost:" + port + "/bugreport/bugreport.php");
		SnormsGame game = GameBoot.start();
		RuntimeException error = new RuntimeException("broken in play");
		GameBoot.onGl(() -> game.onError(error));
		assertTrue(game.audio.screen instanceof FatalErrorScreen);
		File[] stored = reports.listFiles();
		// Exactly one file must be there by the time onGl has returned.
		assertEquals(1, stored.length);
		String report = new String(Files.readAllBytes(stored[0].toPath()));
		assertTrue(report, report.contains(error.toString()) && report.contains("at unnamed.BugReportTest.anError"));
	}
}
