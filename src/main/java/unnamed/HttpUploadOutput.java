/*
 * Upload side of the HTTP resource store. Bytes written to openStream collect in memory, and close
 * sends them as one form post and keeps the reply. The body is gzip-compressed, Base64-encoded,
 * URL-encoded and sent as data=..., and the reply uses the same leading O or G type byte as
 * downloads. Every write must finish before close.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpUploadOutput extends ResourceWriter {
	private final URLConnection connection;
	public final ByteArrayOutputStream buffer;
	/**
	 * Null until close completes: then a plain stream for type O, a gunzipping stream for type G,
	 * and still null for any other type.
	 */
	public InputStream response = null;
	public HttpUploadOutput(final URLConnection con, final ByteArrayOutputStream buffer) {
		connection = con;
		this.buffer = buffer;
	}
	@Override
	public final OutputStream openStream() {
		return buffer;
	}
	@Override
	public final void close() {
		try {
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// everything written.
			buffer.close();
			final OutputStream out = connection.getOutputStream();
			final byte[] all = buffer.toByteArray();
			final ByteArrayOutputStream ba = new ByteArrayOutputStream();
			final GZIPOutputStream gz = new GZIPOutputStream(ba);
			gz.write(all);
			gz.close();
			String safe = Base64.encode(ba.toByteArray());
			safe = URLEncoder.encode(safe, "UTF-8");
			// URL-encoded text is pure ASCII, so the writer's default charset leaves the bytes
			// unchanged.
			final OutputStreamWriter writer = new OutputStreamWriter(out);
			writer.write("data=" + safe);
			writer.flush();
			writer.close();
			// The reply is read only after the body is written and closed, since getting the input
			// stream completes the request.
			final InputStream in = connection.getInputStream();
			final int type = in.read();
			final byte[] best = SaveManager.readAllBytes(in);
			final String test = new String(best);
			Log.flush();
			HttpResourceLoader.bytesDownloaded += best.length + 1;
			if(type == 'O') {
				response = new ByteArrayInputStream(best);
			} if(type == 'G') {
				response = new GZIPInputStream(new ByteArrayInputStream(best));
			}
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
	}
}
