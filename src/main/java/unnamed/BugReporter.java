/*
 * Sends a crash report over HTTP on a separate thread while the calling thread waits for a bounded
 * time. reportError starts one reporter thread on its first call, because the static
 * reportInProgress flag is set and this class does not clear it. The thread builds a text body
 * from fixed header lines, the standard stack trace and a second trace that follows the cause
 * chain, then POSTs the body to the URL taken from the bugReportUrl system property. The caller
 * polls the instance's done flag, which run sets after the post returns, whether the post
 * succeeded or not.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public final class BugReporter extends Thread {
	/**
	 * Once this is true, later reportError calls return at once without sending anything.
	 */
	private static boolean reportInProgress = false;
	/**
	 * Read once when the class loads. The query text from postReport is appended directly to this
	 * value.
	 */
	private static String bugReportUrl = System.getProperty("bugReportUrl", "http://reports.example/bugreport/bugreport.php");
	private final Throwable throwable;
	/**
	 * Written by the reporter thread and polled by reportError every 100 ms. It becomes true only
	 * after postReport returns.
	 */
	private boolean done = false;

	/**
	 * Appends the throwable's toString and one indented line per stack frame, then recurses into
	 * getCause under a Caused by: heading, so a chain A caused by B caused by C produces three
	 * blocks in that order.
	 */
	private static void appendTrace(Throwable throwable, StringBuffer trace) {
		try {
			Throwable t = throwable;
			StackTraceElement[] stackTrace = t.getStackTrace();
			int length = stackTrace.length;
			trace.append("\n");
			trace.append(t.toString());
			trace.append("\n");

			for(int i = 0; i < length; ++i) {
				StackTraceElement elem = stackTrace[i];
				trace.append("     ");
				trace.append(elem.toString());
				trace.append("\n");
			}

			if(t.getCause() != null) {
				trace.append("Caused by:");
				trace.append("\n");
				appendTrace(t.getCause(), trace);
			}
		} catch (Exception e) {
			// If building the text throws, the original throwable is printed to standard error
			// instead, and the buffer keeps whatever was appended before the failure.
			throwable.printStackTrace();
		}

	}

	/**
	 * Any failure, including an unknown host or a timeout after 10 seconds, is printed and returns
	 * null instead of propagating, so run never sees an exception from here.
	 */
	private static InputStream postReport(String args, byte[] data) {
		HttpURLConnection conn = null;

		try {
			URL url = new URL(bugReportUrl + args);
			Log.trace();
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			Log.trace();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			HttpUploadOutput request = new HttpUploadOutput(conn, baos);
			// The payload is written into the upload helper's buffer, and its response is read
			// only after close.
			request.buffer.write(data);
			request.close();
			return request.response;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Private, so instances come only from reportError.
	 */
	private BugReporter(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public final void run() {
		Log.trace();
		System.err.println("An error has occured, sending anonymous bug report");
		this.done = false;
		StringBuffer trace = new StringBuffer();
		appendTrace(this.throwable, trace);
		// Fixed header lines come before the traces, and each block is separated by a blank line.
		String extraData = "1006 2013/07/25";
		extraData = extraData + "\n\n";
		extraData = extraData + "Android: false";
		extraData = extraData + "\n\n";
		extraData = extraData + "Full: true";
		extraData = extraData + "\n\n";
		extraData = extraData + "\n\n";
		Throwable t = this.throwable;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Captures the JDK's own stack trace output, so the body carries the trace twice: once in
		// this standard form and once from appendTrace.
		t.printStackTrace(pw);
		String badge = "";
		String msg = extraData + sw.toString();
		msg = msg + "\n\n";
		msg = msg + trace.toString();
		String args = badge;
		String data = msg;
		InputStream is = postReport(args, data.getBytes());
		// Set even when postReport returned null, so the waiting caller stops on failure as well
		// as on success.
		this.done = true;
	}

	public static void reportError(Throwable throwable) {
		// The flag is checked and set on the caller's thread, before the reporter thread starts.
		if(!reportInProgress) {
			reportInProgress = true;
			BugReporter r = new BugReporter(throwable);
			r.start();
			long ticks = System.currentTimeMillis();

			// wait at most 15 seconds for the report to be sent
			do {
				if(System.currentTimeMillis() - ticks >= 15000L) {
					break;
				}

				if(r.done) {
					return;
				}

				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					try {
						if(!r.isInterrupted()) {
							r.interrupt();
						}
					} catch (Exception ignored) {
						;
					}

					return;
				}
			} while(true);

			// Reached only after the time limit. The reporter is interrupted and the caller
			// returns without waiting further; an interrupt alone does not stop blocking socket
			// I/O.
			try {
				if(!r.isInterrupted()) {
					r.interrupt();
				}
			} catch (Exception ignored) {
				;
			}

		}
	}
}
