/*
 * Reads MapProperties.xml from global xml storage into one PropertyGroup per list element, keyed
 * by the list's name. The getters then return the Map, Sprite and Tile groups. load must run
 * before any getter, or they return null, and each later load rebuilds the table.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapLoader {
	public final void load() {
		final XmlDocument doc = new XmlDocument();
		doc.load(GameApp.instance.storage.openStream("global", "xml", "MapProperties.xml"));
		final XmlElement xml = doc.root;
		// Cleared first so a reload drops groups from an earlier file; a list name that appears
		// twice keeps only the last.
		infosByName.clear();
		final String game = xml.getAttribute("game", "").toString();
		final List lists = xml.getElementsByTag("list");
		for(int i = 0, s = lists.size(); i < s; ++i) {
			final XmlElement list = (XmlElement) lists.get(i);
			// Properties from every group of a list end up in one flat list, and each records its
			// group's name.
			final PropertyGroup info = new PropertyGroup();
			info.properties.clear();
			info.name = list.getAttribute("name", "").toString();
			final List groups = list.getElementsByTag("group");
			for(int j = 0, t = groups.size(); j < t; ++j) {
				final XmlElement group = (XmlElement) groups.get(j);
				final List properties = group.getElementsByTag("property");
				for(int k = 0, u = properties.size(); k < u; ++k) {
					final XmlElement prop = (XmlElement) properties.get(k);
					final Property property = new Property();
					property.values.clear();
					property.name = prop.getChildText("name", "").toString();
					final String type = prop.getChildText("type", "string").toString();
					final String desc = prop.getChildText("description", "").toString();
					// The default and each allowed value are wrapped in a new PropertyValue that
					// holds only their text.
					property.defaultValue = new PropertyValue(); property.defaultValue.text = prop.getChildText("default", "").toString();
					// The values element is optional; without it the property's values list stays
					// empty.
					if(prop.getFirstElement("values") != null) {
						final List values = prop.getFirstElement("values").getElementsByTag("value");
						for(int l = 0, v = values.size(); l < v; ++l) {
							final XmlElement value = (XmlElement) values.get(l);								
							final PropertyValue entry = new PropertyValue(); entry.text = value.getText("").toString(); property.values.add(entry);
						}
					}
					// Read with default as the fallback argument, so properties under a group with
					// no name attribute are filed under that name.
					property.group = group.getAttribute("name", "default").toString();
					info.properties.add(property);
				}
			}
			infosByName.put(info.name, info);
		}
	}
	/**
	 * Lookup is by exact list name, so a file with no list named Map makes this return null.
	 */
	public final PropertyGroup getMapInfo() {
		return (PropertyGroup) infosByName.get("Map");
	}
	public final PropertyGroup getSpriteInfo() {
		return (PropertyGroup) infosByName.get("Sprite");
	}
	public final PropertyGroup getTileInfo() {
		return (PropertyGroup) infosByName.get("Tile");
	}
	private final Map infosByName = new HashMap();
}
