/*
 * Gives each weapon codename a shared WeaponInfo with its display name and big icon. getWeapon
 * fills a static cache from staticData.xml on its first call, and getIcon looks up the matching
 * WeaponSounds that WeaponSounds.loadWeapons stores, so loadWeapons must run before the icon is
 * requested.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * \class WeaponInfo
 * \brief Contains the info about a  weapon
 */
public final class WeaponInfo {

	/**
	 * Codename to WeaponInfo; filled once and never reloaded while it holds entries.
	 */
	private static final HashMap cache = new HashMap();

	private String codename;
	public String displayName;
    private Bitmap icon = null;

    /**
     * Get the weapon icon
     */
	public final Bitmap getIcon() {
		if (icon == null) {
			final WeaponSounds weapon = (WeaponSounds) SnormsGame.instance2
					.getUnitTypes().get(codename);
			// The big icon name comes from the "icon" attribute, e.g. "gun.png" becomes
			// "gun_big.png".
			final String source = weapon.getAttribute("icon", "").toString()
					.replace(".png", "_big.png");
			final InputStream in = GameApp.instance.storage.openStream("global", "ui",
					source);
			final ImageBuffer buffer = ImageBuffer.create();
			// The loaded icon is kept, so the file is read at most once per weapon.
			icon = Bitmap.fromLoader(buffer.load(in));
		}
		return icon;
	}

	public static WeaponInfo getWeapon(final String codename) {
		// find the weapon by codename (e.g.: "WEAP_GUN") :
		if (cache.size() == 0) {
			cache.clear();
			final XmlDocument document = new XmlDocument();
			document.load(GameApp.instance.storage.openStream("offline", "data",
					"staticData.xml"));
			List<XmlElement> weapons;
			for (int j = 0, c = (weapons = document.root
					.getElementsByTag("Weapon")).size(); j < c; j++) {
				final XmlElement element = weapons.get(j);
				// generate the weapon info :
				final WeaponInfo weapon = new WeaponInfo();
				// Weapons sharing a codename overwrite earlier ones in the cache.
				weapon.codename = element.getChildText("codename", "")
						.toString();
				weapon.displayName = element.getChildText("name", "")
						.toString();
				element.getChildText("partUpgrade1", "").toString();
				element.getChildText("partUpgrade2", "").toString();
				element.getChildText("partUpgrade3", "").toString();
				element.getChildText("partUpgrade4", "").toString();
				// add the item to the cache :
				cache.put(weapon.codename, weapon);
			}
		}
		// An unknown codename returns null.
		return (WeaponInfo) cache.get(codename);
	}

}
