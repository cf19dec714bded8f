/*
 * Contract for placing an object of a category, family and group at a grid position, with a facing
 * and a tag map.
 */
package unnamed;

import java.util.Map;

public abstract class Spawner {
	public abstract void spawn(final String cat, final String family, String group, final ShortVector3 vec, final Direction dir, final Map tags);
}
