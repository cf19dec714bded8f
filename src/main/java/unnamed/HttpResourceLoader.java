/*
 * Lists, reads and writes resources through requests to a resource.php script, with a naming the
 * action, d the group, c the category and r the resource. Every reply starts with one type byte, O
 * for a plain body or G for a gzip body, and fetch strips that byte and buffers the body in
 * memory. Writes are not sent here: createWriter returns an HttpUploadOutput that posts on close.
 * bytesDownloaded is a process-wide byte counter that HttpUploadOutput also adds to.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class HttpResourceLoader extends ResourceSource {
	/**
	 * Running total with no locking, only ever added to in the shown code.
	 */
	public static long bytesDownloaded = 0;
	/**
	 * The reply is text with one project/name pair per line. core/tree gives entry (core, tree),
	 * while empty lines and lines with more or fewer slashes, such as a/b/c, are skipped.
	 */
	public final List list(final String dir, final String pat) {
		final List results = new LinkedList();
		try {
			final InputStream in = fetch("resource.php?a=list&p=" + pat + "&d=" + dir);
			final byte[] bytes = SaveManager.readAllBytes(in);
			bytesDownloaded += bytes.length;
			final String all = SaveManager.decodeAscii(bytes);
			final String[] lines = all.split("\n");
			for(int i = 0; i < lines.length; ++i) {
				final String line = lines[i];
				String[] split;
				if(line.length() > 0 && (split = line.split("/")).length == 2) {
					final String prj = split[0];
					final String fname = split[1];
					results.add(new ResourceEntry(prj, fname));
				}
			}
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
		return results;
	}
	/**
	 * Reads the whole reply before returning, so the returned stream never touches the network. A
	 * type byte other than O or G, or an empty reply where read gives -1, makes it return null,
	 * and openStream passes that null on.
	 */
	private static InputStream fetch(final String script) {
		try {
			final URL url = new URL((String) null + script);
			final URLConnection con = url.openConnection();
			con.setRequestProperty("Cookie", "PHPSESSID=" + null);
			final InputStream in = con.getInputStream();
			final int type = in.read();
			final byte[] best = SaveManager.readAllBytes(in);
			// The extra 1 counts the type byte read separately above.
			bytesDownloaded += best.length + 1;
			if(type == 'O') {
				return new ByteArrayInputStream(best);
			} else if(type == 'G') {
				return new GZIPInputStream(new ByteArrayInputStream(best));
			}
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
		return null;
	}
	public final InputStream openStream(final String group, final String category, final String resource) {
		try {
			String url = null;
			if(group == null && category == null) {
				// With no group and no category, both c and d are sent as a dot.
				url = "resource.php?a=get&c=" + "." + "&d=" +  "." + "&r=" + resource;
			} else {
				url = "resource.php?a=get&c=" + category + "&d=" +  group + "&r=" + resource;
			}
			return fetch(url);
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
	}
	/**
	 * Only prepares a POST connection with output enabled; nothing is sent until
	 * HttpUploadOutput.close writes the body.
	 */
	private static HttpUploadOutput openUploader(final String group, final String type, final String resource) {
		try {
			final URL url = new URL((String) null + "resource.php?a=save&c=" + type + "&d=" + group + "&r=" + resource);
			final HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Cookie", "PHPSESSID=" + null);
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			return new HttpUploadOutput(con, stream);
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
	}
	@Override
	public final ResourceWriter createWriter(final String group, final String category, final String resource) {
		return openUploader(group, category, resource);
	}
}
