/*
 * Serves resources from the classpath. Listing reads a "list.txt" index inside the requested
 * directory, and each line of the index names one category/name entry. Streams resolve to
 * classpath paths built from the same parts. Writing is not supported.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class ClassResourceSource extends ResourceSource {

	public ClassResourceSource() {
	}
	
	@Override
	public final List list(String directory, String extension) {
		List result = new LinkedList();
		try {
		    // The index is read from "/<directory>/list.txt". The extension argument plays no part
		    // in the listing and only shows up in the error message.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(ClassResourceSource.class.getResourceAsStream("/" + directory + "/list.txt")));
		    String txt;
		    while ((txt = reader.readLine()) != null) {
		        // Blank lines are skipped. A line must split on "/" into exactly two parts:
		        // "base/cube" gives category "base" and name "cube", while "a/b/c" or "cube" is
		        // ignored.
		        if (txt .length() > 0) {
                    String[] s = txt.split("/");
                    if (s.length == 2) {
                        String category = s[0];
                        String name = s[1];
                        result.add(new ResourceEntry(category, name));
                    }
                }
            }
		    return result;
		} catch (Exception e) {
			// Any failure, including a missing index (a null stream makes the reader constructor
			// throw), is wrapped in a GameException naming the directory.
			throw new GameException("Error getting resource list for " + directory + ", pattern=" + extension, e);
		}
	}

	@Override
	public final InputStream openStream(String directory, String category, String name) {
        // With both directory and category null, the name is resolved from the classpath root;
        // otherwise the path is "/directory/category/name".
        if (directory == null && category == null)
            return ClassResourceSource.class.getResourceAsStream("/" + name);
		return ClassResourceSource.class.getResourceAsStream("/" + directory + "/" + category + "/" + name);
	}
	
	@Override
	public final ResourceWriter createWriter(String directory, String category, String name) {
		throw new GameException(new UnsupportedOperationException());
	}


}
