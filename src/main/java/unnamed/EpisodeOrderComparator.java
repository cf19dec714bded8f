/*
 * Sorts level-table entries in ascending LevelInfo.order by subtracting the two values; for
 * example orders 3 and 7 give -4, so the first entry comes first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

final class EpisodeOrderComparator implements Comparator
{

	@Override
	public final int compare(final Object o1, final Object o2)
	{
		final Map.Entry e1 = (Map.Entry) o1;
		final Map.Entry e2 = (Map.Entry) o2;
		return ((LevelInfo) e1.getValue()).order - ((LevelInfo) e2.getValue()).order;
	}

}
