/*
 * Orders File objects by name alone using String.compareTo, so "B" sorts before "a" and parent
 * paths are ignored.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	public final int compare(final Object one, final Object two) {
		final File first = (File) one;
		final File second = (File) two;
		return first.getName().compareTo(second.getName());
	}
}
