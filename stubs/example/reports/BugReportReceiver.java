/*
 * Stand-in for the crash report server that BugReporter posts to (bugReportUrl), which no machine
 * here can reach. It takes the upload as HttpUploadOutput sends it: a POST whose body is the form
 * field data, URL-encoded Base64 of the gzipped report. It stores each report as a text file in
 * the given folder, prints that file's path and replies 'O' (a plain body) with the file's name.
 * Start: java -cp target/classes example.reports.BugReportReceiver <port> <folder>
 */
package example.reports;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import com.sun.net.httpserver.HttpServer;

public class BugReportReceiver
{
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[0]);
		File folder = new File(args[1]);
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String data = "";
			for (String field : form.split("&")) {
				if (field.startsWith("data=")) data = URLDecoder.decode(field.substring(5), "UTF-8");
			}
			byte[] report = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data))).readAllBytes();
			File file = Files.createTempFile(folder.toPath(), "report-", ".txt").toFile();
			Files.write(file.toPath(), report);
			System.out.println(file.getPath());
			byte[] reply = ("O" + file.getName()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		System.out.println("Receiving bug reports on http://localhost:" + port + "/ into " + folder.getPath());
	}
}
