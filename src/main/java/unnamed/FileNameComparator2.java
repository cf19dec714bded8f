/*
 * Orders File objects by bare file name using case-sensitive String.compareTo and ignores parent
 * paths; FileStorage.listFiles uses it to sort listings.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator2 implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		File f1 = (File)a;
		File f2 = (File)b;
		return f1.getName().compareTo(f2.getName());
	}
}
