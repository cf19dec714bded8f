/*
 * Builds the XML save tree for a new or loaded game and holds byte, string and stream helpers.
 * createSaveData and createDefaultSaveData both load a level document through loadLevel, or for a
 * stored slot from a gzip file, and then append a "player" element with stats, ammo and weapons.
 * The first fills these from the current save slot; the second writes fixed starting values and
 * one gun. Both call SnormsGame.instance2.reload() midway through filling the tree and return the
 * root of the loaded document.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * \class SaveManager
 * 
 */
@SuppressWarnings("unused")
public final class SaveManager {

	public SpriteKind mode;

	public SaveManager() {
		final EditorMode mode = EditorMode.Select;
		// Tile is the starting mode until setMode is called.
		this.mode = SpriteKind.Tile;
	}

	/**
	 * Mode setter
	 */
	public final void setMode(final SpriteKind mode) {
		this.mode = mode;
		MainCursor.getInstance().setCursorMode(MainCursor.getInstance().getCursorMode());
	}

	public static String decodeAscii(final byte[] data) {
		String toRet = null;
		try {
			// US-ASCII is a charset every Java platform must support.
			toRet = new String(data, "US-ASCII");
		} catch (final UnsupportedEncodingException e) {
			throw new GameException(e);
		}
		return toRet;
	}

	/**
	 * Fully reads the input stream.
	 * 
	 * @return All the remaining bytes of the stream.
	 */
	static public byte[] readAllBytes(final InputStream from) {
		try {
			// Start time for the 60-second limit below; the "Timeout" exception is caught and
			// wrapped again in a GameException.
			final long timeout = System.currentTimeMillis();
			final int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			final List<byte[]> data = new LinkedList<byte[]>();
			int totalSize = 0, read = 0;
			do {
				if (System.currentTimeMillis() - timeout > 60000)
					throw new GameException("Timeout");
				// Each read fills the rest of the current 1024-byte buffer, starting at totalSize
				// modulo 1024, so a chunk is filled across several short reads.
				read = from.read(buffer, totalSize % bufferSize, bufferSize
						- (totalSize % bufferSize));
				if (read < 0) {
					break;
				} else if (read > 0) {
					totalSize += read;
					// A full buffer is stored in the list and a fresh one started; a read of zero
					// bytes just loops again.
					if (totalSize % bufferSize == 0) {
						data.add(buffer);
						buffer = new byte[bufferSize];
					}
				}
			} while (true);

			// Worked example: 2500 bytes leave two full chunks in the list (2048 bytes) and 452
			// bytes in the last buffer, copied in that order.
			final byte[] allBytes = new byte[totalSize];
			int offset = 0;
			for (int barrier = 0; barrier < data.size(); barrier++) {
				final byte[] buffer2 = data.get(barrier);
				for (int x = 0; x < buffer2.length; x++) {
					allBytes[offset++] = buffer2[x];
				}
			}
			// When the total is an exact multiple of 1024, the last buffer is empty and this
			// copies nothing.
			for (int barrier = 0; barrier < totalSize % bufferSize; barrier++)
				allBytes[offset++] = buffer[barrier];
			return allBytes;
		} catch (final Exception e) {
			throw new GameException(e);
		}
	}

	public static String padLeft(final String string, final int size) {
		return padLeftWithChar(string, size, ' ');
	}

	private static String padLeftWithChar(final String str, final int size,
			final char padChar) {
		if (str == null)
			return null;
		// Example: padLeft("42", 5) gives pads 3 and returns "   42"; a string already at least
		// size long comes back unchanged.
		final int pads = size - str.length();
		if (pads <= 0)
			return str;
		else if (pads > 8192)
			return padLeftWithPattern(str, size, String.valueOf(padChar));
		final char[] padding = new char[pads];
		for (int i = pads - 1; i >= 0; i--)
			padding[i] = padChar;
		return new String(padding).concat(str);
	}

	public static String padLeftWithPattern(final String str, final int size,
			String padStr) {
		if (str == null)
			return null;
		// A null or empty pattern falls back to a single space.
		if (padStr == null || padStr.length() == 0)
			padStr = " ";
		final int padLen = padStr.length();
		final int pads = size - str.length();
		if (pads <= 0)
			return str;
		// Single-character patterns up to 8192 pads use the char version instead.
		if (padLen == 1 && pads <= 8192)
			return padLeftWithChar(str, size, padStr.charAt(0));

		if (pads == padLen)
			return padStr.concat(str);
		else if (pads < padLen)
			return padStr.substring(0, pads).concat(str);
		else {
			final char[] padding = new char[pads];
			final char[] padChars = padStr.toCharArray();
			// The pattern repeats from its start and is cut at the pad count:
			// padLeftWithPattern("7", 4, "ab") gives pads 3 and returns "aba7".
			for (int i = 0; i < pads; i++)
				padding[i] = padChars[i % padLen];
			return new String(padding).concat(str);
		}
	}

	private static void loadLevel(final String folder, final String codename,
			final XmlDocument document) {
		String extension = "";
		// The "-top" variant of a level file is chosen when the engine thread is not in use.
		if (!GameApp.instance.shouldUseEngineThread())
			extension = "-top";
		final InputStream in = GameApp.instance.storage.openStream("levels", folder,
				codename + extension + ".gz");
		// The loader records the folder and base name of the file before it is opened or parsed.
		GameApp.instance.levelLoader.folder = folder;
		GameApp.instance.levelLoader.fileName = codename + extension;
		// The gzip file is tried first; when storage returns no stream, the uncompressed .xml with
		// the same base name is read, and legacyMode tells which of the two was loaded.
		if (in == null) {
			VoxelMap.legacyMode = false;
			// fall back to the uncompressed Xml file :
			final InputStream in2 = GameApp.instance.storage.openStream("levels",
					folder, codename + extension + ".xml");
			Log.begin();
			document.load(in2);
		} else {
			VoxelMap.legacyMode = true;
			new StringBuilder().append("Loading from compressed file ")
					.append(codename).append(extension).toString();
			Log.begin();
			try {
				document.load(new GZIPInputStream(in));
			} catch (final IOException e) {
				throw new GameException(e);
			}
		}
	}

	public static XmlElement createSaveData() {
		final XmlDocument document = new XmlDocument();
		final LevelInfo lvl = SnormsGame.instance2.options.saveSlotData;
		// test if the map is a level :
		if (lvl.mapData != null) {
			// if not, read from the local save :
			try {
				// Saved slot files are always gzip, so they load in legacy mode.
				VoxelMap.legacyMode = true;
				Log.begin();
				try {
					document.load(new GZIPInputStream(new FileInputStream(
							lvl.mapData.file)));
				} catch (final IOException e) {
					throw new GameException(e);
				}
			} catch (final Exception e) {
				throw new GameException(e);
			}
		} else {
			// if it is, read the level data :
			loadLevel("episode" + lvl.episode, lvl.codename, document);
		}

		// fill the data :
		final XmlElement root = document.root;

		// fill player data :
		final SaveGame save = SnormsGame.instance2.options.currentSlot;

		XmlElement element, subelement;
		final XmlElement playerElement = root.addChild("player"), playerSubelement = playerElement;

		playerElement.addChild("name").setText(
				new XmlAttribute("", save.saveName + "", ""));
		playerSubelement.addChild("playerLevel").setText(
				new XmlAttribute("", save.level + "", ""));

		// Life is stored as a whole number and capped at the maximum: 12.7 of 20 gives "12", while
		// 25 of 20 gives "20".
		if (save.life < save.getMaxLife())
			playerSubelement.addChild("startLife")
					.setText(
							new XmlAttribute("", (int) save.life + "", ""));
		else
			playerSubelement.addChild("startLife").setText(
					new XmlAttribute("", save.getMaxLife() + "", ""));
		playerSubelement.addChild("maxLife").setText(
				new XmlAttribute("", save.getMaxLife() + "", ""));
		playerSubelement.addChild("damageMultiplier").setText(
				new XmlAttribute("", save.getDamageBonus() + "", ""));

		playerSubelement.addChild("maxStamina").setText(
				new XmlAttribute("", save.getMaxStamina() + "", ""));

		playerSubelement.addChild("maxArmor").setText(
				new XmlAttribute("", save.getMaxArmor() + "", ""));
		playerSubelement.addChild("startArmor")
				.setText(new XmlAttribute("", (int) save.armor + "", ""));

		playerSubelement.addChild("difficulty").setText(
				new XmlAttribute("", "0", ""));
		// A fresh random value between 0 and 1023 is stored each time the tree is built.
		playerSubelement.addChild("rnd").setText(
				new XmlAttribute("",
						LcgRandom.shared.randomInt(1024) + "", ""));

		// loading the level
		SnormsGame.instance2.reload();
		// setting up the level
		SnormsGame.instance2.openMenu();
		SnormsGame.instance2.menu.setOverlay(new LoadingBox());

		// fill ammo :
		element = playerElement.addChild("ammos");
		element.addChild("AMMO_CARTRIDGE").setText(
				new XmlAttribute("", save.ammo1 + "", ""));
		element.addChild("AMMO_EXPLOSIVE").setText(
				new XmlAttribute("", save.ammo2 + "", ""));
		element.addChild("AMMO_ENERGYCELL").setText(
				new XmlAttribute("", save.ammo3 + "", ""));

		// unique items :
		playerElement.addChild("uniqueItems");

		// fill weapon data :
		element = playerElement.addChild("weapons");
		// Counts every weapon in list order, assigned or not, so a weapon's assignement text is
		// its 1-based position in the list.
		int i = 0;
		final List weapons = save.weapons;
		for (int j = 0, count = weapons.size(); j < count; j++) {
			final Weapon2 weapon = (Weapon2) weapons.get(j);
			i++;
			subelement = element.addChild("weapon");
			// Name and upgrade children are written only for weapons with a positive assignment;
			// e.g. an assigned third weapon gets assignement "3".
			if (weapon.assignment > 0) {
				subelement
						.addChild("assignement").setText(
								new XmlAttribute("", String.valueOf(i), ""));
				subelement.addChild("codename").setText(
						new XmlAttribute("", weapon.codename + "", ""));
				subelement.addChild("basename").setText(
						new XmlAttribute("", weapon.basename + "", ""));
				subelement.addChild("upgradename").setText(
						new XmlAttribute("", weapon.upgradename + "", ""));
				subelement.addChild("upgrade1").setText(
						new XmlAttribute("", weapon.part1Level + "", ""));
				subelement.addChild("upgrade2").setText(
						new XmlAttribute("", weapon.part2Level + "", ""));
				subelement.addChild("upgrade3").setText(
						new XmlAttribute("", weapon.part3Level + "", ""));
				subelement.addChild("upgrade4").setText(
						new XmlAttribute("", weapon.part4Level + "", ""));
			}
			// Every weapon gets a level element, including those without an assignment.
			subelement.addChild("weaponLevel").setText(
					new XmlAttribute("", weapon.level + "", ""));
		}

		return root;
	}

	public static XmlElement createDefaultSaveData() {
		final XmlDocument document = new XmlDocument();

		// loading the default level :
		loadLevel("episode1", "title", document);

		final XmlElement root = document.root;
		XmlElement element, subelement;
		final XmlElement playerElement = root.addChild("player"), playerSubelement = playerElement;

		playerElement.addChild("name").setText(new XmlAttribute("", "", ""));
		playerSubelement.addChild("playerLevel").setText(
				new XmlAttribute("", "0", ""));

		playerSubelement.addChild("startLife").setText(
				new XmlAttribute("", "1", ""));
		playerSubelement.addChild("maxLife").setText(
				new XmlAttribute("", "1", ""));
		playerSubelement.addChild("damageMultiplier").setText(
				new XmlAttribute("", "0", ""));

		playerSubelement.addChild("maxStamina").setText(
				new XmlAttribute("", "1", ""));

		playerSubelement
				.addChild("maxArmor").setText(new XmlAttribute("", "1", ""));
		playerSubelement.addChild("startArmor").setText(
				new XmlAttribute("", "1", ""));

		playerSubelement.addChild("difficulty").setText(
				new XmlAttribute("", "0", ""));
		playerSubelement.addChild("rnd").setText(
				new XmlAttribute("",
						LcgRandom.shared.randomInt(1024) + "", ""));

		// loading the level
		SnormsGame.instance2.reload();

		// fill ammo :
		element = playerElement.addChild("ammos");
		element.addChild("AMMO_CARTRIDGE").setText(
				new XmlAttribute("", "0", ""));
		element.addChild("AMMO_EXPLOSIVE")
				.setText(new XmlAttribute("", "0", ""));
		element.addChild("AMMO_ENERGYCELL").setText(
				new XmlAttribute("", "0", ""));

		// unique items :
		playerElement.addChild("uniqueItems");

		// fill weapon data :
		element = playerElement.addChild("weapons");
		// The default player starts with one weapon, the gun, in slot 1 at level 1, with no
		// upgrades.
		subelement = element.addChild("weapon");
		subelement.addChild("assignement").setText(
				new XmlAttribute("", "1", ""));
		subelement.addChild("codename").setText(
				new XmlAttribute("", "WEAP_GUN", ""));
		subelement.addChild("basename").setText(
				new XmlAttribute("", "WEAP_GUN", ""));
		subelement.addChild("upgradename").setText(
				new XmlAttribute("", "", ""));
		subelement.addChild("upgrade1").setText(new XmlAttribute("", "", ""));
		subelement.addChild("upgrade2").setText(new XmlAttribute("", "", ""));
		subelement.addChild("upgrade3").setText(new XmlAttribute("", "", ""));
		subelement.addChild("upgrade4").setText(new XmlAttribute("", "", ""));
		subelement.addChild("weaponLevel").setText(
				new XmlAttribute("", "1", ""));

		return root;
	}

}
