/*
 * One property: its name, its group's name, a default and any allowed values.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public final class Property {
	public String name;
	public PropertyValue defaultValue;
	List values = new Vector();	
	public String group;
}
