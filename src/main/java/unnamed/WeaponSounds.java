/*
 * Loads each weapon's sounds and attributes from Weapons.xml into WeaponSounds objects stored in
 * the game's unit types map by codename. Sounds are keyed by the "name" attribute of each sound
 * under the first "sounds" element, and attributes by the tag name of each element the "*" query
 * matches; both lookups fall back to the given default.
 */
package unnamed;

import java.util.HashMap;

/**
 * \class WeaponSounds
 * \brief Holds the sounds and attributes of a weapon
 */
@SuppressWarnings("unused")
public final class WeaponSounds {

	/**
	 * Ctor
	 */
	public WeaponSounds() {

	}

	private final HashMap attributes = new HashMap();
	private final HashMap sounds = new HashMap();

	/**
	 * Loading the weapons of the game
	 */
	public static void loadWeapons() {
		// Clears existing unit types, so calling again reloads every weapon from scratch.
		SnormsGame.instance2.getUnitTypes().clear();
		final XmlDocument document = new XmlDocument();
		document.load(GameApp.instance.storage.openStream("global", "xml",
				"Weapons.xml"));
		for (final XmlElement weapon : (Iterable<XmlElement>) document.root
				.getElementsByTag("weapon")) {
			final WeaponSounds info = new WeaponSounds();
			final String codeName = weapon.getAttribute("codename", "")
					.toString();

			// find its sounds :
			for (final XmlElement item : (Iterable<XmlElement>) weapon
					.getFirstElement("sounds").getElementsByTag("sound")) {
				final XmlElement item2 = item;
				final String item2codename = item2.getAttribute("name", "")
						.toString();
				// A later sound with the same name replaces the earlier one; elements with the
				// same tag replace each other in the attributes map the same way.
				info.sounds.put(item2codename, item2);
			}

			// find its attributes :
			for (final XmlElement item : (Iterable<XmlElement>) weapon
					.getElementsByTag("*"))
				info.attributes.put(item.getTagName(), item);

			SnormsGame.instance2.getUnitTypes().put(codeName, info);
		}
	}

	public final XmlAttribute getSound(final String codename,
			final String defaultValue) {
		// return its sound :
		if (sounds.containsKey(codename))
			return ((XmlElement) sounds.get(codename)).getText(defaultValue);
		// A missing sound returns a new attribute whose value is the default, so callers never get
		// null.
		return new XmlAttribute(codename, defaultValue, defaultValue);
	}

	/**
	 * gets the attribute of the weapon
	 */
	public final XmlAttribute getAttribute(final String codename,
			final String defaultValue) {
		// return its attribute :
		if (attributes.containsKey(codename))
			return ((XmlElement) attributes.get(codename)).getText(defaultValue);
		return new XmlAttribute(codename, defaultValue, defaultValue);
	}

}
