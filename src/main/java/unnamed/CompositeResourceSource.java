/*
 * Routes each list, open and write call to the ResourceSource registered for its directory in the
 * sources map. Directories without an entry go to the fallback given at construction. No other
 * state is kept, so routing depends only on the map contents at the time of each call.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public final class CompositeResourceSource extends ResourceSource {

	/**
	 * Keyed by directory name, with ResourceSource values. Callers fill it directly, and entries
	 * take effect on the next call.
	 */
	public final HashMap sources = new HashMap();
	
	private final ResourceSource fallback;
	
	/**
	 * The test is containsKey, so a directory mapped to null yields null here rather than the
	 * fallback.
	 */
	private ResourceSource sourceFor(String dir) {
		if (sources.containsKey(dir)) {
			return (ResourceSource)sources.get(dir);
		} else {
			return fallback;
		}
	}
	
	public CompositeResourceSource(ResourceSource fallback) {
		this.fallback = fallback;
	}
	
	@Override
	public final List list(String dir, String pattern) {
		return sourceFor(dir).list(dir, pattern);
	}

	@Override
	public final InputStream openStream(String dir, String category, String name) {
		return sourceFor(dir).openStream(dir, category, name);
	}
	
	@Override
	public final ResourceWriter createWriter(String dir, String category, String name) {
		return sourceFor(dir).createWriter(dir, category, name);
	}

}
