/*
 * Abstract resource store that can list a directory's entries, open read streams and create
 * writers. The four named helpers each pass their arguments unchanged to openStream.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

public abstract class ResourceSource {
	
	public abstract List list(String dir, String pattern);
	
	/**
	 * Subclasses treat the second and third arguments as category and name; ClassResourceSource,
	 * for example, opens "/dir/category/name".
	 */
	public abstract InputStream openStream(String dir, String name, String level);

	// Callers open resources under these names as well.
	public final InputStream open(String dir, String name, String level) {
		return openStream(dir, name, level);
	}

	public final InputStream getUrl(String dir, String name, String level) {
		return openStream(dir, name, level);
	}

	public final InputStream loadAsset(String dir, String name, String level) {
		return openStream(dir, name, level);
	}

	public final InputStream resolve(String dir, String name, String level) {
		return openStream(dir, name, level);
	}
	
	/**
	 * ClassResourceSource throws here; CompositeResourceSource passes the call to the source for
	 * the directory.
	 */
	public abstract ResourceWriter createWriter(String dir, String name, String level);
	
	
}
