/*
 * Named, ordered list of Property entries searched linearly.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public final class PropertyGroup {
	public final List properties = new Vector();
	String name;
	/**
	 * Returns the first property with this name in list order, or null. A stored property with a
	 * null name throws NullPointerException.
	 */
	public final Property findProperty(String name) {
		final int s = properties.size();
		for(int i = 0; i < s; ++i) {
			Property info;
			if((info = (Property) properties.get(i)).name.equals(name)) return info;
		}
		return null;
	}	
	/**
	 * Both name and group must match, so one name used in two groups can be told apart.
	 */
	public final Property findPropertyIn(String group, String name) {
		final int s = properties.size();
		for(int i = 0; i < s; ++i) {
			Property info;
			if((info = (Property) properties.get(i)).name.equals(name) && info.group.equals(group)) return info;
		}
		return null;
	}	
}
