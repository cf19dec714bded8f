/*
 * Exercises SaveGame's loading and writing without the game running. serialize and loadBytes cover
 * the packaged format, and loadXml covers plain XML, where missing or old fields get defaults.
 * Further tests pin the rules for weapons, map discovery, mines and earnings. A temporary storage
 * folder is set once for the class, and the achievements are initialised again before each test
 * because a load restores their completed flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The save file: its packaged format, what a load restores and the defaults it fills in. */
public class SaveGameTest {

	@BeforeClass
	public static void storage() throws Exception {
		// Points storageDir at a new temporary directory before any test runs, so the save files
		// written below do not land in the real storage.
		System.setProperty("storageDir", Files.createTempDirectory("snorms").toString());
	}

	@Before
	public void achievements() {
		// Achievement.achievements is static and a load sets its completed flags, so it is
		// initialised again for each test to keep one test's achievements out of the next.
		Achievement.initialize();
	}

	private static SaveGame load(String xml) {
		// Feeds plain XML to loadXml, skipping the packaged decoding, so each defaulting rule can
		// be tested with a short document.
		SaveGame save = new SaveGame();
		save.loadXml(xml);
		return save;
	}

	@Test
	public void packagedSaveLoadsBackEveryField() {
		SaveGame save = new SaveGame();
		save.level = 12;
		save.life = 87.5f;
		save.armor = 40f;
		save.exp = 123456789012L;
		save.money = 4321;
		save.saveName = "SLOT 2";
		save.lastPlayed = 99;
		save.timePlayed = 3600;
		save.dead = 3;
		save.noDamage = 2;
		save.currentWeapon = 1;
		save.ammo1 = 11;
		save.ammo2 = 22;
		save.ammo3 = 33;
		save.ammo4 = 44;
		save.monsterKilled = 555;
		save.levelUpPoints = 6;
		save.addMaxLife = 7;
		save.addMaxArmor = 8;
		save.addDamage = 9;
		save.difficulty = Difficulty.Nightmare;
		save.getConsumables().add("ITEM_DECOY");
		save.addMine(5);
		save.addWeapon("WEAP_RIFLE");
		save.weapons.get(0).level = 13;
		MapProgress map = save.getMap(4);
		map.completed = true;
		map.completion = 75;
		map.discoveredHard = true;
		map.timeAny = 321;
		map.time100Hard = 654;
		Achievement.achievements[AchievementId.Boss2.index].completed = true;

		// resetAll clears the achievements after serializing, so the Boss2 check below passes only
		// if the load restores it.
		String blob = save.serialize(true);
		Achievement.resetAll();
		SaveGame back = new SaveGame();
		back.loadBytes(blob.getBytes());

		// life is cast to long here, turning 87.5 into 87, so it is checked exactly on its own
		// below.
		long[] expected = { 12, 87, 40, 123456789012L, 4321, 99, 3600, 3, 2, 1, 11, 22, 33, 44, 555, 6, 7, 8, 9 };
		long[] actual = { back.level, (long) back.life, (long) back.armor, back.exp, back.money, back.lastPlayed, back.timePlayed,
				back.dead, back.noDamage, back.currentWeapon, back.ammo1, back.ammo2, back.ammo3, back.ammo4, back.monsterKilled,
				back.levelUpPoints, back.addMaxLife, back.addMaxArmor, back.addDamage };
		assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
		assertEquals(87.5f, back.life, 0f);
		assertEquals("SLOT 2", back.saveName);
		assertEquals(Difficulty.Nightmare, back.difficulty);
		assertEquals("[ITEM_DECOY]", back.getConsumables().toString());
		assertEquals(5, ((Mine) back.mines.get(0)).id);
		Weapon2 rifle = back.weapons.get(0);
		assertEquals("WEAP_RIFLE/WEAP_GUN/WUPG_RIFLE/13/1", rifle.codename + "/" + rifle.basename + "/" + rifle.upgradename + "/"
				+ rifle.level + "/" + rifle.assignment);
		// part1Level is never set in this test, so the load derives it, and a rifle at level 13
		// gets WUPG_CLIP_DIAMOND.
		assertEquals("WUPG_CLIP_DIAMOND", rifle.part1Level);
		MapProgress m = back.getMap(4);
		assertEquals("true/75/true/321/654", m.completed + "/" + m.completion + "/" + m.discoveredHard + "/" + m.timeAny + "/" + m.time100Hard);
		assertTrue(Achievement.achievements[AchievementId.Boss2.index].completed);
		assertFalse(Achievement.achievements[AchievementId.Boss1.index].completed);
	}

	/** Existing save files: Base64 of the XML gzipped and XORed with the fixed key. */
	@Test
	public void saveFileOfTheFixedFormatLoads() throws Exception {
		// Builds a file in the order the loader undoes: the XML is gzipped, each byte is XORed
		// with the fixed key, and the result is Base64-encoded.
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
			gz.write("<save><level>30</level><money>777</money><saveName>Old</saveName></save>".getBytes("US-ASCII"));
		}
		byte[] data = zipped.toByteArray();
		byte[] key = "It's time to kick ass and chew bubble gum... and I'm all outta gum.".getBytes("US-ASCII");
		for (int i = 0; i < data.length; i++) {
			// i % key.length repeats the key from its start once the data runs past the key's
			// length.
			data[i] ^= key[i % key.length];
		}
		SaveGame save = new SaveGame();
		save.loadBytes(java.util.Base64.getEncoder().encode(data));
		assertEquals(30, save.level);
		assertEquals(777, save.money);
		assertEquals("Old", save.saveName);
	}

	@Test
	public void corruptedSaveFailsWithGameException() {
		SaveGame save = new SaveGame();
		String blob = save.serialize(true);
		byte[] bytes = blob.getBytes();
		// Swaps one byte in the middle of the text, to 'B' if it was 'A' and to 'A' otherwise, so
		// that byte always changes and the load must throw GameException.
		bytes[bytes.length / 2] = (byte) (bytes[bytes.length / 2] == 'A' ? 'B' : 'A');
		try {
			save.loadBytes(bytes);
			fail("a damaged save must not load");
		} catch (GameException expected) {
		}
	}

	@Test
	public void corruptedSaveFileIsSkippedWhenTheSavesAreListed() {
		// A file that is not a save is skipped when the saves are listed, leaving none; rewriting
		// the same name with a serialized save makes it listed.
		FileStorage.writeFile("saves", "A broken.sno", "not a save".getBytes());
		SaveManager2 saves = new SaveManager2();
		saves.loadSaves();
		assertTrue(saves.saves.isEmpty());
		FileStorage.writeFile("saves", "A broken.sno", new SaveGame().serialize(true).getBytes());
		saves.loadSaves();
		assertEquals(1, saves.saves.size());
	}

	@Test
	public void saveWithoutWeaponsGetsAnAssignedShotgun() {
		// A save without weapons gets a WEAP_SHOTGUN assigned to slot 1.
		SaveGame save = load("<save/>");
		assertEquals(1, save.weapons.size());
		assertEquals("WEAP_SHOTGUN", save.weapons.get(0).codename);
		assertEquals(1, save.weapons.get(0).assignment);
	}

	@Test
	public void weaponWithoutLevelTakesItFromThePlayerLevel() {
		// The first weapon has no level, so at player level 40 it gets 10 (and at player level 4,
		// below, it gets 3); the explicit level 1 is kept, and the weapon with an empty codename
		// is dropped, leaving two.
		SaveGame save = load("<save><level>40</level><weapons>"
				+ "<weapon><weaponCodename>WEAP_LASER</weaponCodename></weapon>"
				+ "<weapon><weaponCodename>WEAP_GUN</weaponCodename><weaponLevel>1</weaponLevel></weapon>"
				+ "<weapon><weaponCodename></weaponCodename></weapon></weapons></save>");
		assertEquals(2, save.weapons.size());
		assertEquals(10, save.weapons.get(0).level);
		assertEquals("WUPG_CLIP_IRON", save.weapons.get(0).part1Level);
		assertEquals(1, save.weapons.get(1).level);
		assertEquals(3, load("<save><level>4</level><weapons><weapon><weaponCodename>WEAP_GUN</weaponCodename></weapon></weapons></save>")
				.weapons.get(0).level);
	}

	@Test
	public void saveFromBeforeStaminaGetsThreePointsPerLevel() {
		// Without an addStamina tag the save is treated as older and gains 3 points per level: 2 +
		// 5 × 3 = 17; with the tag present the 2 points are kept.
		assertEquals(2 + 5 * 3, load("<save><level>5</level><levelUpPoints>2</levelUpPoints></save>").levelUpPoints);
		assertEquals(2, load("<save><level>5</level><levelUpPoints>2</levelUpPoints><addStamina>1</addStamina></save>").levelUpPoints);
	}

	@Test
	public void newSaveStartsWithMapOneDiscovered() {
		SaveGame save = load("<save/>");
		assertTrue(save.getMap(1).discovered);
		assertFalse(save.getMap(2).discovered);
	}

	@Test
	public void completingMapNineOpensMapFourteen() {
		// Completing map 9 discovers map 14 on normal only, and the hard completion of map 29
		// discovers map 30 on hard only.
		SaveGame save = load("<save><maps><map><mapId>9</mapId><mapCompleted>true</mapCompleted></map>"
				+ "<map><mapId>29</mapId><mapCompletedHard>true</mapCompletedHard></map></maps></save>");
		assertTrue(save.getMap(14).discovered);
		assertFalse(save.getMap(14).discoveredHard);
		assertTrue(save.getMap(30).discoveredHard);
		assertFalse(save.getMap(30).discovered);
	}

	@Test
	public void addedWeaponGetsItsBaseAndUpgradeOnce() {
		SaveGame save = load("<save/>");
		// The second WEAP_BOUNCINGLASER is not added again, so with the starting shotgun there are
		// three weapons; it becomes WEAP_LASER with an upgrade, while WEAP_PLASMA is its own base
		// with an empty upgrade.
		save.addWeapon("WEAP_BOUNCINGLASER");
		save.addWeapon("WEAP_BOUNCINGLASER");
		save.addWeapon("WEAP_PLASMA");
		assertEquals(3, save.weapons.size());
		Weapon2 laser = save.weapons.get(1);
		assertEquals("WEAP_LASER", laser.basename);
		assertEquals("WUPG_BOUNCINGLASER", laser.upgradename);
		assertEquals("WEAP_PLASMA", save.weapons.get(2).basename);
		assertEquals("", save.weapons.get(2).upgradename);
	}

	@Test
	public void onlySixWeaponsAreAssigned() {
		SaveGame save = load("<save/>");
		// With the starting shotgun these make seven weapons; the sixth (index 5) still gets
		// assignment 1 and the seventh gets 0.
		for (String w : new String[] { "WEAP_GUN", "WEAP_RIFLE", "WEAP_LASER", "WEAP_MISSILE", "WEAP_GRENADE", "WEAP_RAILGUN" }) {
			save.addWeapon(w);
		}
		assertEquals(1, save.weapons.get(5).assignment);
		assertEquals(0, save.weapons.get(6).assignment);
	}

	@Test
	public void mineEarningsGrowWithTimeUpToFifteen() {
		SaveGame save = new SaveGame();
		// Mine 2 is added twice, giving three mines; with a time of 300 and a factor of 1 the call
		// returns 10, sets income to 400 and money to 500, and a time of 100000 at 0.5 returns 15
		// with income 300.
		save.addMine(1);
		save.addMine(2);
		save.addMine(2);
		LevelInfo info = new LevelInfo();
		info.recommendedLevel = 1;
		assertEquals(10, save.earnMoney(300, info, 1f));
		assertEquals(400, save.income);
		assertEquals(500, save.money);
		assertEquals(15, save.earnMoney(100000, info, 0.5f));
		assertEquals(300, save.income);
	}
}
