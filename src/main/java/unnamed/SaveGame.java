/*
 * Holds one player's save state and converts it to and from a stored form. serialize writes the
 * fields, consumables, mines, weapons, the global achievement flags and map progress as XML text.
 * With packages set, it gzips that text, XORs it with a repeating key and Base64-encodes it.
 * loadBytes undoes these steps in reverse order and passes the text to loadXml, which clears and
 * rebuilds the lists. Map records are reached only through getMap, which creates missing entries,
 * so lookups also grow the saved list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class SaveGame
{
	/**
	 * Repeating XOR key shared by loadBytes and serialize; both sides must use the same bytes or
	 * packed saves will not decode.
	 */
	private static final byte[] key = "It's time to kick ass and chew bubble gum... and I'm all outta gum.".getBytes();

	/**
	 * Returns the mean completion over every level of episodes 1 to 3 except e03m12, truncated by
	 * integer division, or 0 when nothing matches; e.g. completions 100, 50 and 0 give 150 / 3 =
	 * 50.
	 */
	public final int averageLife() {
		int sum = 0;
		int count = 0;

		// For every episode
		for (int i = 1; i <= 3; i++) {
			for (Object entry : LevelInfo.getAll().entrySet()) {
				LevelInfo lv;
				if ((lv = (LevelInfo) ((Map.Entry) entry).getValue()).episode == i)
					if (lv.episode != 3 || !lv.codename.equals("e03m12")) {
						count++;
						// getMap adds a blank record for a level with no progress, so it counts as
						// 0 and also enlarges the saved map list.
						sum += getMap(lv.levelId).completion;
					}
			}
		}

		if (count > 0)
			return sum / count;
		else
			return 0;
	}

	/**
	 * Perks switched on; serialize does not write this list, so it is empty on every new SaveGame.
	 */
	private final ArrayList toggled;

	/**
	 * Adds the perk when absent and removes it when present, so two calls with the same perk leave
	 * the list as it was.
	 */
	public final void toggle(Perk key) {
		if (!isToggled(key)) {
			toggled.add(key);
		} else {
			toggled.remove(key);
		}
	}

	public final int getToggleCount() {
		return toggled.size();
	}

	public final boolean isToggled(Perk key) {
		return toggled.contains(key);
	}

	/**
	 * A duplicate id returns without change; a new mine starts at level 0, and the mine count
	 * drives earnMoney.
	 */
	public final void addMine(int id) {
		int size = mines.size();

		for (int i = 0; i < size; i++) {
			if (((Mine) mines.get(i)).id == id) {
				return;
			}
		}

		Mine m = new Mine();
		m.id = id;
		m.level = 0;
		mines.add(m);
	}

	/**
	 * Adds a weapon unless its codename is already owned. Each known codename maps to a base
	 * family (gun, shotgun, laser or missile). Upgrade weapons also get an upgrade name, made by
	 * swapping WEAP for WUPG. Unknown codenames keep themselves as base and an empty upgrade.
	 */
	public final void addWeapon(String codename) {
		int size = weapons.size();

		for (int i = 0; i < size; i++) {
			if (((Weapon2) weapons.get(i)).codename.equals(codename)) {
				return;
			}
		}

		Weapon2 w = new Weapon2();
		String base = codename;
		String upgrade = "";
		if (codename.equals("WEAP_GUN")) {
			base = "WEAP_GUN";
		}

		if (codename.equals("WEAP_MINIGUN")) {
			base = "WEAP_GUN";
			// WEAP_MINIGUN becomes WUPG_MINIGUN.
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_RIFLE")) {
			base = "WEAP_GUN";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_SHOTGUN")) {
			base = "WEAP_SHOTGUN";
		}

		if (codename.equals("WEAP_DOUBLESHOTGUN")) {
			base = "WEAP_SHOTGUN";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_LASER")) {
			base = "WEAP_LASER";
		}

		if (codename.equals("WEAP_BOUNCINGLASER")) {
			base = "WEAP_LASER";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_MISSILE")) {
			base = "WEAP_MISSILE";
		}

		if (codename.equals("WEAP_GRENADE")) {
			base = "WEAP_MISSILE";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_ARTILLERY")) {
			base = "WEAP_MISSILE";
			upgrade = codename.replace("WEAP", "WUPG");
		}
		if (codename.equals("WEAP_FRAGMISS")) {
			base = "WEAP_MISSILE";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_BOMBARDMENT")) {
			base = "WEAP_MISSILE";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_CHAINLIGHT")) {
			base = "WEAP_LASER";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		if (codename.equals("WEAP_RAILGUN")) {
			base = "WEAP_LASER";
			upgrade = codename.replace("WEAP", "WUPG");
		}

		w.codename = codename;
		w.basename = base;
		w.upgradename = upgrade;
		// The new weapon gets assignment 1 only while fewer than 6 weapons have a positive
		// assignment. Otherwise it keeps the default 0, so the seventh weapon is added unassigned.
		int tmpCount = 0;

		int tmpSize = weapons.size();
		for (int i = 0; i < tmpSize; i++) {
			if (((Weapon2) weapons.get(i)).assignment > 0) {
				tmpCount++;
			}
		}

		if (tmpCount < 6) {
			w.assignment = 1;
		}

		weapons.add(w);
	}

	/**
	 * Pays the mines and returns the capped time factor. income is zeroed first, so it holds only
	 * this call's earnings, while money accumulates.
	 */
	public final int earnMoney(long time, LevelInfo levelInfo,
			float moneyCoeff) {
		this.income = 0;
		// Base 5 plus one per 60 units of time, capped at 15; e.g. time 300 gives 10, and 900 or
		// more gives 15.
		int mtime = 5 + (int) (time / 60L);

		if (mtime > 15) {
			mtime = 15;
		}

		// Example: 2 mines, mtime 10 and recommendedLevel 1 give 2 * 10 * 10 * 2 = 400; with
		// moneyCoeff 1.5, income and money each grow by 600. With no mines the gain is 0.
		int gain = (int) (this.mines.size() * mtime * 10 * (1.0F + levelInfo.recommendedLevel));
		this.income = (int) (this.income + gain * moneyCoeff);
		this.money = (long) (this.money + gain * moneyCoeff);

		return mtime;
	}

	public ArrayList<Weapon2> weapons;

	private ArrayList maps;

	public ArrayList mines;

	private ArrayList consumables;

	/**
	 * Reads a save packed by serialize(true): Base64, then XOR, then gunzip, then ASCII text into
	 * loadXml. Any exception is rethrown wrapped in a GameException.
	 */
	public final void loadBytes(byte[] data) {
		try {
			byte[] b = Base64.decodeBytes(data);

			int nextKey = 0;

			// XOR with the repeating key
			for (int i = 0; i < b.length; i++) {
				// XOR is its own inverse, so this loop undoes the same loop in serialize; it must
				// run before gunzip because serialize compressed first. The byte at position
				// key.length pairs with key[0] again.
				b[i] = (byte) (key[nextKey] ^ b[i]);

				nextKey++;

				if (nextKey >= key.length) {
					nextKey = 0;
				}
			}

			ByteArrayInputStream bios = new ByteArrayInputStream(b);

			byte[] raw = SaveManager.readAllBytes(new GZIPInputStream(
					bios));

			String ss = SaveManager.decodeAscii(raw);

			this.loadXml(ss);
		} catch (Exception err) {
			throw new GameException(err);
		}
	}

	public int level;

	public float life;

	public float armor;

	public long exp;

	public long money;

	public String saveName;

	public long lastPlayed;

	public long timePlayed;

	public int dead;

	public int noDamage;

	public int ammo1;

	public int ammo2;

	public int ammo3;

	/** Bomb charge; the only ammo count not passed to the level, and zeroed on death. */
	public int ammo4;

	public int monsterKilled;

	public int currentWeapon;

	public int levelUpPoints;

	public int addMaxLife;

	public int addMaxArmor;

	public int addDamage;

	private int addStamina;

	public Difficulty difficulty;

	public int income;

	public final ArrayList getConsumables() {
		return consumables;
	}

	/**
	 * Example: level 10 with addMaxLife 5 gives 100 + 30 + 10 = 140.
	 */
	public final int getMaxLife() {
		return 100 + this.level * 3 + this.addMaxLife * 2;
	}

	public final int getDamageBonus() {
		return this.addDamage;
	}

	public final int getMaxStamina() {
		return 90 + this.addStamina * 5;
	}

	/**
	 * addMaxArmor 60 would give 220, which is capped to 200.
	 */
	public final int getMaxArmor() {
		int max = 100 + this.addMaxArmor * 2;

		if (max > 200) {
			max = 200;
		}

		return max;
	}

	/**
	 * Replaces this save's state from XML text, using the default beside each tag when an element
	 * is missing. The weapon, consumable, mine and map lists are cleared and rebuilt. Global
	 * achievements are reset and reapplied, and any exception becomes a GameException.
	 */
	public final void loadXml(String ss) {
		try {
			Log.reset();

			XmlDocument doc = new XmlDocument();

			doc.parse2(ss);

			XmlElement xml = null;

			xml = doc.root;

			this.level = xml.getChildText("level", "0").asInt();

			this.life = xml.getChildText("life", "100").asFloat();
			this.armor = xml.getChildText("armor", "0").asFloat();
			this.exp = xml.getChildText("exp", "0").asLong();
			this.money = xml.getChildText("money", "100").asLong();
			this.saveName = xml.getChildText("saveName", "No name").toString();
			xml.getChildText("firstLaunch", "true").asBoolean();

			this.lastPlayed = xml.getChildText("lastPlayed", "0").asLong();
			this.timePlayed = xml.getChildText("timePlayed", "0").asLong();

			this.dead = xml.getChildText("dead", "0").asInt();
			this.noDamage = xml.getChildText("noDamage", "0").asInt();

			this.currentWeapon = xml.getChildText("currentWeapon", "0").asInt();

			this.ammo1 = xml.getChildText("ammo1", "0").asInt();
			this.ammo2 = xml.getChildText("ammo2", "0").asInt();
			this.ammo3 = xml.getChildText("ammo3", "0").asInt();
			this.ammo4 = xml.getChildText("ammo4", "0").asInt();

			this.monsterKilled = xml.getChildText("monsterKilled", "0").asInt();
			this.levelUpPoints = xml.getChildText("levelUpPoints", "0").asInt();

			this.addMaxLife = xml.getChildText("addMaxLife", "0").asInt();
			this.addMaxArmor = xml.getChildText("addMaxArmor", "0").asInt();
			this.addDamage = xml.getChildText("addDamage", "0").asInt();

			this.addStamina = xml.getChildText("addStamina", "0").asInt();

			// The "---" default comes back only when addStamina is absent. Such saves get level *
			// 3 extra level-up points, e.g. 36 at level 12.
			if (xml.getChildText("addStamina", "---").toString().equals("---")) {
				this.levelUpPoints += this.level * 3;
			}

			// The text must match a Difficulty name, in the form serialize writes it.
			this.difficulty = Difficulty.valueOf(xml.getChildText(
					"difficultySetting", "Normal").toString());

			this.weapons.clear();

			for (Object oc0 : xml.getElementsByTag("weapon")) {
				XmlElement ond = (XmlElement) oc0;

				String code = ond.getChildText("weaponCodename", "")
						.toString();
				int ass = ond.getChildText("weaponAssignement", "0").asInt();
				int level = ond.getChildText("weaponLevel", "-1")
						.asInt();
				String b1 = ond.getChildText("weaponBasename", "")
						.toString();
				String b2 = ond.getChildText("weaponUpgradename", "")
						.toString();
				String b3 = ond.getChildText("weaponPart1Level", "")
						.toString();
				String b4 = ond.getChildText("weaponPart2Level", "")
						.toString();
				String b5 = ond.getChildText("weaponPart3Level", "")
						.toString();
				String b6 = ond.getChildText("weaponPart4Level", "")
						.toString();

				// Entries without a codename are dropped.
				if (code.length() > 0) {
					Weapon2 w = new Weapon2();
					w.assignment = ass;
					w.codename = code;
					w.basename = b1;
					w.upgradename = b2;
					w.part1Level = b3;
					w.part2Level = b4;
					w.part3Level = b5;
					w.part4Level = b6;

					// A missing weaponLevel (-1) is derived as player level * 20 / 80, capped at
					// 20, with WEAP_GUN at least 3. For example, level 30 gives 600 / 80 = 7, and
					// level 4 gives 1, which a gun raises to 3.
					if (level == -1) {
						level = this.level * 20 / 80;

						if (level > 20) {
							level = 20;
						}

						if (w.codename.equals("WEAP_GUN")) {
							if (level < 3) {
								level = 3;
							}
						}
					}

					w.level = level;
					// updateParts recomputes all four part names from the level, overwriting the
					// part values just read.
					w.updateParts();

					this.weapons.add(w);
				}
			}

			if (this.weapons.isEmpty()) {
				Weapon2 w = new Weapon2();
				w.codename = "WEAP_SHOTGUN";
				w.basename = "WEAP_SHOTGUN";
				w.assignment = 1;
				w.upgradename = "";
				w.level = 0;
				this.weapons.add(w);
			}

			this.consumables.clear();

			for (Object oc0 : xml.getElementsByTag("consumable")) {
				XmlElement ond = (XmlElement) oc0;
				String name = ond.getChildText("consName", "")
						.toString();
				this.consumables.add(name);
			}

			this.mines.clear();

			for (Object oc0 : xml.getElementsByTag("mine")) {
				XmlElement ond = (XmlElement) oc0;

				int id = ond.getChildText("mineId", "0").asInt();
				int lv = ond.getChildText("mineLevel", "0").asInt();

				// Only positive ids are kept; a missing mineId reads as 0 and is dropped.
				if (id > 0) {
					Mine m = new Mine();
					m.id = id;
					m.level = lv;
					this.mines.add(m);
				}
			}

			this.maps.clear();

			for (Object oc0 : xml.getElementsByTag("map")) {
				XmlElement ond = (XmlElement) oc0;

				int itemId = ond.getChildText("mapId", "0").asInt();
				boolean completed = ond.getChildText("mapCompleted", "0")
						.asBoolean();
				boolean discovered = ond.getChildText("mapDiscovered", "0")
						.asBoolean();
				int comp = ond.getChildText("mapCompletion", "0").asInt();

				int timeAny = ond.getChildText("timeAny", "0").asInt();
				int time100 = ond.getChildText("time100", "0").asInt();
				int timeAnyHard = ond.getChildText("timeAnyHard", "0").asInt();
				int time100Hard = ond.getChildText("time100Hard", "0").asInt();

				boolean completedHard = ond.getChildText(
						"mapCompletedHard", "0").asBoolean();
				boolean discoveredHard = ond.getChildText(
						"mapDiscoveredHard", "0").asBoolean();

				if (itemId > 0) {
					MapProgress mp = new MapProgress();
					mp.mapId = itemId;
					mp.completed = completed;
					// The byte holds completions from 0 to 100, but not values above 127.
					mp.completion = (byte) comp;
					mp.discovered = discovered;

					mp.completedHard = completedHard;
					mp.discoveredHard = discoveredHard;

					mp.timeAny = timeAny;
					mp.time100 = time100;
					mp.timeAnyHard = timeAnyHard;
					mp.time100Hard = time100Hard;

					this.maps.add(mp);
				}
			}

			Log.reset();
			// Achievement flags are global rather than per save. They are reset before this save's
			// entries are applied.
			Achievement.resetAll();

			for (Object oc0 : xml.getElementsByTag("achievement")) {
				XmlElement ond = (XmlElement) oc0;

				int itemId = ond.getChildText("achievementId", "0").asInt();
				boolean completed = ond.getChildText("achievementCompleted",
						"false").asBoolean();

				// achievementId is used directly as the array index.
				Achievement.achievements[itemId].completed = completed;
			}

			// This must precede the getMap calls below, which add entries for maps 9 and 29 and
			// would make the list non-empty. With no saved maps, map 1 is added as discovered.
			if (this.maps.isEmpty()) {
				MapProgress mp = new MapProgress();
				mp.mapId = 1;
				mp.discovered = true;
				this.maps.add(mp);
			}

			// Completing map 9 discovers map 14, and completing map 29 discovers map 30,
			// separately for hard mode.
			if (this.getMap(9).completed) {
				this.getMap(14).discovered = true;
			}

			if (this.getMap(9).completedHard) {
				this.getMap(14).discoveredHard = true;
			}

			if (this.getMap(29).completed) {
				this.getMap(30).discovered = true;
			}

			if (this.getMap(29).completedHard) {
				this.getMap(30).discoveredHard = true;
			}
		} catch (Exception err) {
			throw new GameException(err);
		}
	}

	/**
	 * Tags are written in a fixed order, and loadXml reads them back by name. packages false
	 * returns the plain XML; true returns the packed form that loadBytes expects.
	 */
	public final String serialize(boolean packages) {
		StringBuffer sb = new StringBuffer();

		sb.append("<save>");
		sb.append("<level>" + this.level + "</level>");
		sb.append("<life>" + this.life + "</life>");
		sb.append("<armor>" + this.armor + "</armor>");
		sb.append("<exp>" + this.exp + "</exp>");
		sb.append("<money>" + this.money + "</money>");
		sb.append("<firstLaunch>false</firstLaunch>");
		sb.append("<lastPlayed>" + this.lastPlayed + "</lastPlayed>");
		sb.append("<timePlayed>" + this.timePlayed + "</timePlayed>");

		sb.append("<dead>" + this.dead + "</dead>");
		sb.append("<noDamage>" + this.noDamage + "</noDamage>");

		sb.append("<currentWeapon>" + this.currentWeapon + "</currentWeapon>");
		sb.append("<ammo1>" + this.ammo1 + "</ammo1>");
		sb.append("<ammo2>" + this.ammo2 + "</ammo2>");
		sb.append("<ammo3>" + this.ammo3 + "</ammo3>");
		sb.append("<ammo4>" + this.ammo4 + "</ammo4>");

		sb.append("<monsterKilled>" + this.monsterKilled + "</monsterKilled>");
		sb.append("<levelUpPoints>" + this.levelUpPoints + "</levelUpPoints>");

		sb.append("<addMaxLife>" + this.addMaxLife + "</addMaxLife>");
		sb.append("<addMaxArmor>" + this.addMaxArmor + "</addMaxArmor>");
		sb.append("<addDamage>" + this.addDamage + "</addDamage>");

		sb.append("<addStamina>" + this.addStamina + "</addStamina>");

		sb.append("<saveName>" + this.saveName + "</saveName>");

		sb.append("<difficultySetting>" + this.difficulty
				+ "</difficultySetting>");

		sb.append("<consumables>");

		int size = this.consumables.size();
		for (int i = 0; i < size; i++) {
			String tt = (String) this.consumables.get(i);
			sb.append("<consumable>");
			sb.append("<consName>" + tt + "</consName>");
			sb.append("</consumable>");
		}

		sb.append("</consumables>");

		sb.append("<mines>");

		size = this.mines.size();
		for (int i = 0; i < size; i++) {
			Mine m = (Mine) this.mines.get(i);
			sb.append("<mine>");
			sb.append("<mineId>" + m.id + "</mineId>");
			sb.append("<mineLevel>" + m.level + "</mineLevel>");
			sb.append("</mine>");
		}

		sb.append("</mines>");

		sb.append("<weapons>");

		size = this.weapons.size();
		for (int i = 0; i < size; i++) {
			Weapon2 w = (Weapon2) this.weapons.get(i);
			sb.append("<weapon>");
			// Tag names, including the spelling weaponAssignement, must match those loadXml looks
			// up, or the value loads as its default.
			sb.append("<weaponAssignement>" + w.assignment
					+ "</weaponAssignement>");
			sb.append("<weaponCodename>" + w.codename + "</weaponCodename>");
			sb.append("<weaponBasename>" + w.basename + "</weaponBasename>");
			sb.append("<weaponUpgradename>" + w.upgradename
					+ "</weaponUpgradename>");
			sb.append("<weaponPart1Level>" + w.part1Level
					+ "</weaponPart1Level>");
			sb.append("<weaponPart2Level>" + w.part2Level
					+ "</weaponPart2Level>");
			sb.append("<weaponPart3Level>" + w.part3Level
					+ "</weaponPart3Level>");
			sb.append("<weaponPart4Level>" + w.part4Level
					+ "</weaponPart4Level>");
			sb.append("<weaponLevel>" + w.level + "</weaponLevel>");
			sb.append("</weapon>");
		}

		sb.append("</weapons>");

		sb.append("<achievements>");

		// Each achievement is written with its array index as id, which loadXml uses to index
		// back.
		for (int i = 0; i < Achievement.achievements.length; i++) {
			sb.append("<achievement>");
			sb.append("<achievementId>" + i + "</achievementId>");
			sb.append("<achievementCompleted>"
					+ Achievement.achievements[i].completed
					+ "</achievementCompleted>");
			sb.append("</achievement>");
		}

		sb.append("</achievements>");

		sb.append("<maps>");

		size = this.maps.size();
		for (int i = 0; i < size; i++) {
			MapProgress m = (MapProgress) this.maps.get(i);
			sb.append("<map>");
			sb.append("<mapId>" + m.mapId + "</mapId>");
			sb.append("<mapDiscovered>" + m.discovered + "</mapDiscovered>");
			sb.append("<mapDiscoveredHard>" + m.discoveredHard
					+ "</mapDiscoveredHard>");
			sb.append("<mapCompleted>" + m.completed + "</mapCompleted>");
			sb.append("<mapCompletion>" + m.completion + "</mapCompletion>");
			sb.append("<mapCompletedHard>" + m.completedHard
					+ "</mapCompletedHard>");
			sb.append("<timeAny>" + m.timeAny + "</timeAny>");
			sb.append("<time100>" + m.time100 + "</time100>");
			sb.append("<timeAnyHard>" + m.timeAnyHard + "</timeAnyHard>");
			sb.append("<time100Hard>" + m.time100Hard + "</time100Hard>");
			sb.append("</map>");
		}

		sb.append("</maps>");

		sb.append("</save>");

		try {
			// Pack order is gzip, XOR, then Base64; loadBytes reverses it.
			if (packages) {
				ByteArrayOutputStream bios = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(
						bios);
				gz.write(sb.toString().getBytes());
				gz.close();

				byte[] i = bios.toByteArray();
				int nextKey = 0;

				// XOR with the repeating key
				for (int j = 0; j < i.length; j++) {
					i[j] = (byte) (key[nextKey] ^ i[j]);
					nextKey++;

					if (nextKey >= key.length) {
						nextKey = 0;
					}
				}

				return Base64.encode(i);
			}
			return sb.toString();
		} catch (Exception err) {
			throw new GameException(err);
		}
	}

	/**
	 * Adds exp while level is below 70. It then raises the level while exp exceeds the threshold
	 * Player.getStatValue gives for the current level, adding 3 level-up points each time. exp is
	 * not reduced, so one large gain can pass several thresholds.
	 */
	public final void addExp(int max) {
		if (this.level >= 70) {
			return;
		}

		this.exp += max;
		while (true) {
			int req = Player.getStatValue("STAT_EXP", 0, this.level);
			if (this.exp > req) {
				this.level++;
				this.levelUpPoints += 3;
			} else {
				break;
			}
		}
	}

	/**
	 * Slot id - 1 holds map id, e.g. map 9 at index 8; getMap fills any missing id, so no slot is
	 * null.
	 */
	public final MapProgress[] getMapArray() {
		MapProgress[] marray = new MapProgress[41];

		for (int i = 1; i <= 41; i++) {
			marray[i - 1] = this.getMap(i);
		}

		return marray;
	}

	/**
	 * Linear search by id. On a miss it appends and returns a blank record, so it never returns
	 * null, and the next serialize saves that record.
	 */
	public final MapProgress getMap(int mapId) {
		int itemCount = this.maps.size();

		for (int i = 0; i < itemCount; i++) {
			MapProgress m = (MapProgress) this.maps.get(i);
			if (m.mapId == mapId) {
				return m;
			}
		}

		MapProgress foo = new MapProgress();
		foo.mapId = mapId;
		this.maps.add(foo);

		return foo;
	}

	{
		// Defaults for a fresh save; loadXml's own defaults differ in places, e.g. ammo1 falls
		// back to 0 there but starts at 100 here.
		this.toggled = new ArrayList();
		this.weapons = new ArrayList();
		this.maps = new ArrayList();
		this.mines = new ArrayList();
		this.consumables = new ArrayList();
		this.level = 0;
		this.life = 100.0F;
		this.armor = 0F;
		this.exp = 0L;
		this.money = 100L;
		this.saveName = "";
		this.lastPlayed = System.currentTimeMillis();
		this.timePlayed = 0L;
		this.dead = 0;
		this.noDamage = 0;
		this.ammo1 = 100;
		this.ammo2 = 0;
		this.ammo3 = 0;
		this.ammo4 = 0;
		this.monsterKilled = 0;
		this.currentWeapon = 0;
		this.levelUpPoints = 0;
		this.addMaxLife = 0;
		this.addMaxArmor = 0;
		this.addDamage = 0;
		this.addStamina = 0;
		this.difficulty = Difficulty.Normal;
		this.income = 0;
	}

	@Override
	public final String toString() {
		return "";
	}
}
