/*
 * Builds a name-to-value lookup from the elements matched by getElementsByTag with "*", keeping
 * each element's value attribute, and returns entries as XmlAttribute objects with a fallback
 * default.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class StatTable {
	final String name;
	private final HashMap valuesByName = new HashMap();

	public StatTable(XmlElement element) {
		List elements = element.getElementsByTag("*");
		int i = 0;

		for(int count = elements.size(); i < count; ++i) {
			XmlElement e = (XmlElement)elements.get(i);
			// Elements without a value attribute are skipped. A later element with the same tag
			// name overwrites an earlier one.
			if(e.element.getAttributeNode("value") != null) {
				this.valuesByName.put(e.getTagName(), e.getAttribute("value", "").toString());
			}
		}

		this.name = element.getTagName();
	}

	public final XmlAttribute get(String attributeName, String defaultValue) {
		// For a missing name, the returned attribute is named after the key, and both its value
		// and its default are defaultValue.
		return this.valuesByName.containsKey(attributeName)?new XmlAttribute("value", (String)this.valuesByName.get(attributeName), defaultValue):new XmlAttribute(attributeName, defaultValue, defaultValue);
	}
}
