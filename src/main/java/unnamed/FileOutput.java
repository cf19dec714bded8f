/*
 * ResourceWriter over an already opened stream: openStream returns that same stream each time, and
 * close closes it while swallowing any exception.
 */
package unnamed;

import java.io.OutputStream;

public final class FileOutput extends ResourceWriter {
	private final OutputStream stream;
	public FileOutput(final OutputStream stream) {
		this.stream = stream;
	}
	@Override
	public final OutputStream openStream() {
		return stream;
	}
	@Override
	public final void close() {
		try {
			stream.close();
		} catch(final Exception ex) {
			// errors on close are ignored
		}
	}
}
