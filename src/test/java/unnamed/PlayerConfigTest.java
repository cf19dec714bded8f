/*
 * Parses a hand-written level player element with XmlDocument and checks how PlayerConfig maps
 * each tag to its fields. The expected string pins the renames: startLife becomes hitPoints and
 * maxLife maxHitPoints, startArmor becomes health and maxArmor maxHealth, damageMultiplier becomes
 * damageBonus and rnd becomes seed, with the life values read as floats.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The player element a level starts from, as SaveManager.createSaveData writes it. */
public class PlayerConfigTest {

	@Test
	public void playerStartsWithTheSavedStateAndCarriesAssignedWeaponsBySlot() {
		XmlDocument doc = new XmlDocument();
		doc.parse2("<level><player><name>A</name><playerLevel>12</playerLevel><startLife>90</startLife><maxLife>136</maxLife>"
				+ "<damageMultiplier>4</damageMultiplier><maxStamina>95</maxStamina><maxArmor>120</maxArmor><startArmor>30</startArmor>"
				+ "<difficulty>0</difficulty><rnd>77</rnd>"
				+ "<ammos><AMMO_CARTRIDGE>11</AMMO_CARTRIDGE><AMMO_EXPLOSIVE>22</AMMO_EXPLOSIVE><AMMO_ENERGYCELL>33</AMMO_ENERGYCELL></ammos>"
				+ "<uniqueItems/><weapons>"
				+ "<weapon><assignement>1</assignement><codename>WEAP_RIFLE</codename><basename>WEAP_GUN</basename>"
				+ "<upgradename>WUPG_RIFLE</upgradename><upgrade1>WUPG_CLIP_STONE</upgrade1><upgrade2></upgrade2>"
				+ "<upgrade3></upgrade3><upgrade4>WUPG_SIGHT_STONE</upgrade4><weaponLevel>4</weaponLevel></weapon>"
				+ "<weapon><weaponLevel>9</weaponLevel></weapon>"
				+ "<weapon><assignement>3</assignement><codename>WEAP_LASER</codename><weaponLevel>0</weaponLevel></weapon>"
				+ "</weapons></player></level>");
		PlayerConfig config = new PlayerConfig(doc.root.getFirstElement("player"));
		assertEquals("12 90.0/136.0 30.0/120 95 4 77", config.level + " " + config.hitPoints + "/" + config.maxHitPoints + " "
				+ config.health + "/" + config.maxHealth + " " + config.maxStamina + " " + config.damageBonus + " " + config.seed);
		// The pools come out in the reverse of the XML order: 33 energy cells, then 22 explosives,
		// then 11 cartridges.
		assertEquals("energy cells, explosives, cartridges", "[33, 22, 11]", java.util.Arrays.toString(config.pools));
		// Weapons are keyed by their assignement, and the weapon that has none is left out, so
		// only keys 1 and 3 remain.
		assertEquals("[1, 3]", config.weapons.keySet().toString());
		WeaponSlot rifle = (WeaponSlot) config.weapons.get(1);
		// The empty upgrade2 and upgrade3 are skipped, so the rifle keeps only its two named
		// upgrades, in their slot order.
		assertEquals("WEAP_RIFLE 4 [WUPG_CLIP_STONE, WUPG_SIGHT_STONE]", rifle.codename + " " + rifle.level + " " + rifle.upgrades);
		assertEquals("WEAP_LASER", ((WeaponSlot) config.weapons.get(3)).codename);
	}
}
