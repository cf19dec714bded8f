/*
 * Checks, against one game booted for the whole class, how settings are written to and read back
 * from the options file, and how the key bindings they hold reach the game's key map. Most tests
 * either build a GameSettings and call apply, or write raw XML through loadFile and read what
 * OptionsManager.loadOptions makes of it. describe turns a settings object into one string so that
 * two settings objects can be compared with a single assertEquals. The game object is shared by
 * every test here, so the round-trip and rebinding tests apply fresh defaults when they finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** The options file and the key bindings it drives, and the first save slot, in the running game. */
public class OptionsManagerTest {

	/**
	 * Static because JUnit makes a new test instance for each test, while the booted game must
	 * outlive them all; tests reach its options manager and render listener through it.
	 */
	private static SnormsGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameBoot.start();
	}

	/** Every setting as "name=value", key bindings as "action/key/char". */
	private static String describe(GameSettings settings) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Reads every declared field by reflection, so a field added to GameSettings is compared
		// without changing this test; f.get works here only because the fields are reachable from
		// this package, and a private one would throw IllegalAccessException.
		for (Field f : GameSettings.class.getDeclaredFields()) {
			// keyBindings is written separately below, one action/key/char entry per binding, so
			// the bindings' own fields are compared rather than the list's string form.
			if (f.getName().equals("keyBindings")) continue;
			sb.append(f.getName()).append('=').append(f.get(settings)).append(' ');
		}
		for (Object o : settings.keyBindings) {
			KeyBinding b = (KeyBinding) o;
			sb.append(b.action).append('/').append(b.keyCode).append('/').append(b.charCode).append(' ');
		}
		return sb.toString();
	}

	private static GameSettings loadFile(String xml) {
		// Overwrites etc/snorms.conf before loading, so each call sees only the given XML; the XML
		// in these tests is ASCII, so the platform charset used by getBytes does not change the
		// bytes.
		FileStorage.writeFile("etc", "snorms.conf", xml.getBytes());
		return OptionsManager.loadOptions();
	}

	private static KeyBinding binding(String action, int keyCode, int charCode) {
		// keyCode goes through the constructor and charCode is set afterwards; each binding in
		// these tests uses one of them and passes 0 for the other.
		KeyBinding b = new KeyBinding(action, keyCode);
		b.charCode = charCode;
		return b;
	}

	@Test
	public void firstStartWritesOneSaveSlot() {
		// The file on disk and the loaded slot list must agree on exactly one slot named SLOT 1,
		// which holds only if the game started with empty storage.
		assertTrue(new File(GameBoot.storage, "saves/SLOT 1.sno").isFile());
		assertEquals(1, game.options.saveData.saves.size());
		assertEquals("SLOT 1", ((SaveGame) game.options.saveData.saves.get(0)).saveName);
	}

	@Test
	public void savedOptionsLoadBackUnchanged() throws Exception {
		// Values are set on the live settings so that saveOptions writes them; expected is
		// captured before saving, so the comparison is against what was set.
		GameSettings s = game.options.options;
		s.diagonalMode = false;
		s.limitedMode = true;
		s.soundVolume = 7;
		s.brightness = 3;
		s.virtualWidth = 120;
		s.androidResolution = 130;
		s.androidControllerZoom = 1.5f;
		s.autoaim = false;
		s.musicVolume = 4;
		s.autoJumpCycle = 25;
		s.defaultKeys = false;
		s.resolution = "1024x768";
		s.language = "french";
		s.isometricView = false;
		s.changeView = true;
		s.debug = true;
		s.controllerNb = 2;
		s.controllerAxisX = 3;
		s.controllerAxisY = 4;
		s.controllerButtonAim = 5;
		s.controllerButtonAutoLock = 6;
		s.controllerButtonJump = 7;
		s.controllerButtonNextWeapon = 8;
		s.controllerButtonPreviousWeapon = 9;
		s.controllerButtonShoot = 10;
		s.controllerButtonMenu = 11;
		s.force60fps = true;
		s.smoothLighting = false;
		s.keyBindings.clear();
		s.keyBindings.add(binding("action", Keys.F, 0));
		s.keyBindings.add(binding("weap+", 0, 'p'));
		String expected = describe(s);
		try {
			game.options.saveOptions();
			// loadOptions reads the file anew, so equal strings show that each field and both
			// bindings came back through the file.
			assertEquals(expected, describe(OptionsManager.loadOptions()));
		} finally {
			// Runs even when the assertion fails, so later tests in the shared game see default
			// keys and volumes again.
			game.options.options = new GameSettings();
			game.options.options.apply();
		}
	}

	@Test
	public void outOfRangeAndroidResolutionIsReset() {
		// A value outside the accepted range falls back to 100: 40 lies below it and 151 above it,
		// while 150 is kept, so 150 is an inclusive upper bound.
		assertEquals(100, loadFile("<options><androidResolution>40</androidResolution></options>").androidResolution);
		assertEquals(100, loadFile("<options><androidResolution>151</androidResolution></options>").androidResolution);
		assertEquals(150, loadFile("<options><androidResolution>150</androidResolution></options>").androidResolution);
	}

	@Test
	public void unknownKeyFunctionsAreDroppedAndNoKeysGiveTheDefaults() {
		// Of the three keys, 'jump' is not a known action and is dropped, 'map' is kept, and the
		// key with no keyFunction is dropped too, leaving one binding.
		GameSettings s = loadFile("<options><keys><key><keyFunction>jump</keyFunction><keyCode>30</keyCode></key>"
				+ "<key><keyFunction>map</keyFunction><keyCode>34</keyCode></key><key><keyCode>35</keyCode></key></keys></options>");
		assertEquals(1, s.keyBindings.size());
		assertEquals("map", ((KeyBinding) s.keyBindings.get(0)).action);
		// A file with no keys element gets the default bindings, eight of them.
		assertEquals(8, loadFile("<options><renderer>Slick2d</renderer></options>").keyBindings.size());
	}

	@Test
	public void reboundKeyReplacesTheDefaultKeysOfItsAction() {
		GameSettings s = new GameSettings();
		s.defaultKeys = false;
		s.keyBindings.add(binding("action", Keys.F, 0));
		s.keyBindings.add(binding("weap1", 0, '&'));
		// With defaultKeys off, the binding for "action" replaces its default SPACE and ENTER with
		// F alone, and the char binding appears in the reverse map keyed by '&'.
		s.apply();
		KeyMap keys = game.renderListener.keys;
		assertEquals(Arrays.asList(Keys.F), keys.getKeysFor("action"));
		assertEquals("weap1", keys.getReverse().get('&'));
		new GameSettings().apply();
		// Fresh defaults bring back the SPACE/ENTER pair; both sides are turned into sets because
		// the order of the keys is not fixed.
		assertEquals(new HashSet<Object>(Arrays.asList(Keys.SPACE, Keys.ENTER)), new HashSet<Object>(keys.getKeysFor("action")));
	}

	@Test
	public void gameKeysAreLibgdxKeyCodes() {
		// A new KeyBindings2 holds only defaults; the expected values are libgdx Keys constants,
		// and an action with no default key, like weap1, gives null rather than an empty list.
		KeyMap keys = new KeyBindings2();
		assertEquals(Arrays.asList(Keys.ESCAPE), keys.getKeysFor("menu"));
		assertEquals(Arrays.asList(Keys.F1), keys.getKeysFor("debugmode"));
		assertEquals(Arrays.asList(Keys.END), keys.getKeysFor("speedplus"));
		assertEquals(new HashSet<Object>(Arrays.asList(Keys.DPAD_UP, Keys.W, Keys.Z)), new HashSet<Object>(keys.getKeysFor("up")));
		assertEquals(null, keys.getKeysFor("weap1"));
	}

	@Test
	public void soundSliderSetsTheSoundEffectsVolumeAndMusicSliderTheMusics() throws Exception {
		// The menu is built and clicked through onGl, on the GL thread where the game handles its
		// widgets; clicking each SaveButton child commits the slider values.
		GameBoot.onGl(() -> {
			OptionsMenu menu = new OptionsMenu();
			menu.soundSlider.setValue(16);
			menu.musicSlider.setValue(4);
			for (Object child : menu.children)
				if (child instanceof SaveButton) ((SaveButton) child).onClick();
		});
		// Both readings match the slider value divided by 20: 16 gives 0.8 for sound effects and 4
		// gives 0.2 for music.
		assertEquals("the sound effects' volume", 0.8f, GameApp.instance.getSoundPlayer().volume, 0f);
		// The music volume is read by reflection with setAccessible, and getFloat(null) treats it
		// as a static field.
		Field music = MusicPlayer.class.getDeclaredField("musicVolume");
		music.setAccessible(true);
		assertEquals("the music's volume", 0.2f, music.getFloat(null), 0f);
	}
}
