/*
 * Registry of Element2 resources keyed "category/name" and created lazily. setup lists a storage
 * directory and records every key with a null value and a position, and must run before lookups.
 * get first maps legacy names through a fixed alias table, then creates the element by reflection
 * on first access. loadAll creates every element not yet loaded, and list returns all elements in
 * setup order, loading them as it goes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ResourceCache {

	/**
	 * entries maps each key to its element, or null until loaded. indexes maps each key to its
	 * position in the setup listing.
	 */
	private final Map entries = new HashMap();
	private final Map indexes = new HashMap();
	
	/**
	 * Shared by all caches and built on first use. It maps a legacy key to a {category, name}
	 * pair: for example, "base/half_cube" resolves to "cube/height2".
	 */
	private static Map aliases = null;
	
	private static Map getAliases() {
		if (aliases == null) {
			aliases = new HashMap();
			aliases.put("base/almost_cube", new String[] {"cube", "height3"});
			aliases.put("misc/SmallWall", new String[] {"walls", "wall_2_size1"});
			aliases.put("base/bottom", new String[] {"cube", "height1"});
			aliases.put("misc/SmallCubeAngle", new String[] {"cube", "height1_angle1"});
			aliases.put("base/half_cube", new String[] {"cube", "height2"});
			aliases.put("misc/SmallFence", new String[] {"fences", "fence_1_height2"});
			aliases.put("misc/SmallFenceAngle1", new String[] {"fences", "fence_1_height2_angle1"});
			aliases.put("misc/SmallFenceAngle2", new String[] {"fences", "fence_1_height2_angle2"});
			aliases.put("misc/MediumFence", new String[] {"fences", "fence_1_height3"});
			aliases.put("misc/MediumFenceAngle1", new String[] {"fences", "fence_1_height3_angle1"});
			aliases.put("misc/MediumFenceAngle2", new String[] {"fences", "fence_1_height3_angle2"});
			aliases.put("misc/StairAngle", new String[] {"stairs", "stair_2_angle1"});
			aliases.put("misc/Stair", new String[] {"stairs", "stair_2"});
			aliases.put("misc/EmptyStair", new String[] {"stairs", "stair_1"});
			aliases.put("misc/BigFence", new String[] {"fences", "fence_1_height4"});
			aliases.put("misc/BigFenceAngle1", new String[] {"fences", "fence_1_height4_angle1"});
			aliases.put("misc/BigFenceAngle2", new String[] {"fences", "fence_1_height4_angle2"});
			aliases.put("misc/CubeDoubleAngle", new String[] {"cube", "height4_doubleangle_small"});
			aliases.put("misc/CubeAdvancedAngle", new String[] {"cube", "height4_doubleangle_big"});
			aliases.put("misc/CubeAngle", new String[] {"cube", "height4_angle1"});
			aliases.put("misc/SmallWall2", new String[] {"walls", "wall_3_size1"});
			aliases.put("misc/Door1", new String[] {"doors", "door_1"});
		}
		return aliases;
	}
	/**
	 * The element class passed to setup, created through its no-argument constructor.
	 */
	private Class resourceType;
	
	private int count = 0;
	
	/**
	 * Entries are visited in HashMap order, and pos counts every entry, loaded or not. With 200
	 * entries and pos 50, percent is 25. An empty map skips the loop, so total is never zero in
	 * the division.
	 */
	public final void loadAll() {
		String category = "";
		String name = "";
		try {
			
			int pos = 0;
			int total = entries.size();
			
			Iterator iter = entries.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)
				iter.next();
				if (entry.getValue() == null) {
					int percent = pos * 100 / total;
					// category still holds the previously loaded entry's category at this point,
					// so the progress message depends on that earlier entry being "ogg".
					if (category.equals("ogg")) {
						GameApp.instance.logStep("Loading sounds (" + percent + "%)");
					}
					String path = (String)entry.getKey();
					String s[] = path.split("/");
					category = s[0];
					name = s[1];
					loadResource(category, name);
				}
				pos++;
			}
		} catch (Exception e) {
			// category and name hold the last key that was attempted.
			System.out.println("Error loading : " + category + "/" + name);
			throw new GameException(e);
		}
	}
	
	/**
	 * kind and label are set before update() runs, and the result replaces the null placeholder so
	 * later gets reuse it.
	 */
	private Element2 loadResource(String category, String name) {
		try {
		    String path = category + "/" + name;
		    Element2 element = (Element2)resourceType.newInstance();
			int index = ((Integer)indexes.get(category + "/" + name)).intValue();
			element.kind = category;
			element.label = name;
			element.update();
			entries.put(category + "/" + name, element);
			return element;
		} catch (Exception e) {
			throw new GameException(e);
		}
	}
	
	/**
	 * Clears earlier contents and restarts numbering. The category argument is passed to
	 * storage.list as its second, pattern argument. If a key is listed twice, indexes keeps the
	 * later position: for a/x, a/y, a/x, position 0 has no key.
	 */
	public final void setup(String dir, Class targetType, String category) {
		this.resourceType = targetType;
		try {
			entries.clear();
			indexes.clear();
			count = 0;
			
			List res = GameApp.instance.storage.list(dir, category);
			
			int nbFiles = res.size();
			for (int i = 0; i < nbFiles; i++) {
				ResourceEntry re = (ResourceEntry)res.get(i);
				String cat = re.category;
				String name = re.name;
				entries.put(cat + "/" + name, null);
				indexes.put(cat + "/" + name, count++);
			}
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	/**
	 * Linear scan for the key at this position, loading the element through get.
	 */
	private Element2 byIndex(int index) {
		Iterator iter = indexes.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if ((Integer)entry.getValue() == index) {
				String[] array = ((String)entry.getKey()).split("/");
				return get(array[0], array[1]);
			}
		}
		return null;
	}
	
	/**
	 * Aliases are resolved first. A key missing from setup throws a GameException, and an unloaded
	 * one is loaded here.
	 */
	public final Element2 get(String category, String name) {
		
		if (getAliases().containsKey(category + "/" + name)) {
			String aliasCategory = ((String[])getAliases().get(category + "/" + name))[0];
			name = ((String[])getAliases().get(category + "/" + name))[1];
			category = aliasCategory;
		}
		
		if (!entries.containsKey(category + "/" + name)) {
			throw new GameException("Resource not found : " + category + "/" + name);
		}
		
		Element2 obj = (Element2)entries.get(category + "/" + name);
		if (obj == null) {
			obj = loadResource(category, name);
		}
		return obj;
    }
	
	/**
	 * Positions run from 0 to entries.size() - 1. byIndex is called twice per position, and each
	 * call scans every key. Every listed element gets loaded.
	 */
	public final List list() {
		List list = new LinkedList();
		
		for (int i = 0; i < entries.size(); i++) {
			if (byIndex(i) != null)
				list.add(byIndex(i));
		}
		return list;
	}

	
	
}
