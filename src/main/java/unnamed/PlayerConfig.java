package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "player" element of a save as SaveManager writes it: the player's level, life, armor,
 * stamina and damage bonus, the three ammo stocks, the weapons by slot and the random seed of the
 * map. LevelLoader2 reads it before the map and a new Player takes its starting state from it.
 */
public final class PlayerConfig {
	public final int level;
	/** Life at the start and its maximum. */
	public final float hitPoints, maxHitPoints;
	/** Armor at the start and its maximum. */
	public final float health;
	public final int maxHealth;
	public final int maxStamina;
	public final int damageBonus;
	/** Energy cells, explosives and cartridges, in the order of the player's three pools. */
	public final int[] pools;
	/** WeaponSlot by slot number; weapons without a slot are not carried. */
	public final Map weapons = new HashMap();
	public final int seed;

	public PlayerConfig(final XmlElement player) {
		// Missing values fall back to defaults: level 0, life 1, armor 0, stamina 1, damage bonus
		// 0.
		level = player.getChildText("playerLevel", "0").toInt();
		hitPoints = player.getChildText("startLife", "1").toFloat();
		maxHitPoints = player.getChildText("maxLife", "1").toFloat();
		health = player.getChildText("startArmor", "0").toFloat();
		maxHealth = player.getChildText("maxArmor", "0").toInt();
		maxStamina = player.getChildText("maxStamina", "1").toInt();
		damageBonus = player.getChildText("damageMultiplier", "0").toInt();
		seed = player.getChildText("rnd", "0").toInt();
		final XmlElement ammos = player.getFirstElement("ammos");
		// Each missing ammo entry counts as 0.
		pools = new int[] {ammos.getChildText("AMMO_ENERGYCELL", "0").toInt(), ammos.getChildText("AMMO_EXPLOSIVE", "0").toInt(),
				ammos.getChildText("AMMO_CARTRIDGE", "0").toInt()};
		final List list = player.getFirstElement("weapons").getElementsByTag("weapon");
		for (int i = 0; i < list.size(); i++) {
			final XmlElement w = (XmlElement) list.get(i);
			final int slot = w.getChildText("assignement", "0").toInt();
			// A slot of 0 or below, as with a missing assignement, leaves the weapon out.
			if (slot <= 0) continue;
			final WeaponSlot spec = new WeaponSlot();
			spec.codename = w.getChildText("codename", "").toString();
			spec.level = w.getChildText("weaponLevel", "0").toInt();
			// The part upgrades apply in their order; unset parts are empty.
			for (int p = 1; p <= 4; p++) {
				final String part = w.getChildText("upgrade" + p, "").toString();
				// Empty parts are skipped, so an upgrade2 alone becomes the first entry.
				if (part.length() > 0) spec.upgrades.add(part);
			}
			// The slot key is a boxed Integer; a later weapon with the same slot replaces the
			// earlier one.
			weapons.put(slot, spec);
		}
	}
}
