/*
 * Loads, holds and writes the player's settings and save slots. Construction reads etc/snorms.conf
 * into a GameSettings through loadOptions and applies it. It then loads the saves, writing one
 * slot first when none exist. saveOptions writes the settings back as XML, with one child element
 * per field plus a keys list, and applies them; reset rereads the file. SnormsGame reads the
 * current save and level data through currentSlot and saveSlotData for difficulty, locked levels
 * and sound filtering.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class OptionsManager {
	/**
	 * Save slots on disk; the constructor fills it by loadSaves and checks its saves list.
	 */
	public final SaveManager2 saveData = new SaveManager2();
	/**
	 * The settings in use; the constructor and reset replace this object with a new one from
	 * loadOptions, so a reference kept across those calls goes stale.
	 */
	public GameSettings options  = new GameSettings();
	public final EpisodeLevels slot1 = new EpisodeLevels(1),slot2 = new EpisodeLevels(2), slot3 = new EpisodeLevels(3);
	/**
	 * Data of the level being played; while its locked flag is set, SnormsGame.isInGame reports
	 * false and only the sn_button_01 sound may play.
	 */
	public LevelInfo saveSlotData;
	/**
	 * Save being played; SnormsGame.getDifficulty reads its difficulty and falls back to Easy when
	 * reading it fails.
	 */
	public SaveGame currentSlot;
	/** Set once a level session has been started from the map loading screen. */
	public boolean inGame = false;

	/**
	 * Builds a new GameSettings without touching this manager's fields; callers store and apply
	 * it. SnormsGame.renderer2 is updated as a side effect.
	 */
	public static GameSettings loadOptions(){
		XmlElement keyElement;
	    final GameSettings options = new GameSettings();
		final XmlDocument root = new XmlDocument();
		byte[] data;
		
		// The options file is optional; when it is missing every field keeps the GameSettings
		// default, except the key bindings, which fall back to the defaults below.
		if((data = FileStorage.readFile("etc", "snorms.conf"))!= null) {
			root.parse2(SaveManager.decodeAscii(data));
			
			final XmlElement rootElem = root.root;
	        // Each value is the text of the child element saveOptions writes, which names the field
	        // it fills; changing a name on one side alone loses that value on the next load.
	        options.limitedMode = rootElem.getChildText("limitedMode", "false").toBoolean();
	        options.diagonalMode = rootElem.getChildText("diagonalMode", "true").toBoolean();
	        options.soundVolume = rootElem.getChildText("soundVolume", "14").toInt();
	        options.brightness = rootElem.getChildText("brightness", "10").toInt();
	        options.virtualWidth = rootElem.getChildText("virtualWidth", "-1").toInt();
	        options.androidResolution = rootElem.getChildText("androidResolution", "100").toInt();
	        // An androidResolution outside 50 to 150 is replaced by 100 rather than clamped: 40
	        // and 160 both become 100, while 120 stays.
	        if (options.androidResolution < 50) options.androidResolution = 100;
	        if (options.androidResolution > 150) options.androidResolution = 100;
	        
	        options.androidControllerZoom = rootElem.getChildText("androidControllerZoom", "1.15").toFloat();
	        options.autoaim = rootElem.getChildText("autoaim", "true").toBoolean();
	        options.musicVolume = rootElem.getChildText("musicVolume", "10").toInt();
	        options.autoJumpCycle = rootElem.getChildText("autoJumpCycle", "10").toInt();
	        options.defaultKeys = rootElem.getChildText("defaultKeys", "true").toBoolean();
	        options.fullscreen = rootElem.getChildText("fullscreen", "false").toBoolean();
	        options.resolution = rootElem.getChildText("resolution", "1280x720").toString();
	        options.language = rootElem.getChildText("language", "english").toString();
	        final String presentation = rootElem.getChildText("renderer", "Gdx").toString();
	        options.controllerEnabled = rootElem.getChildText("controllerEnabled", "false").toBoolean();
	        options.isometricView = rootElem.getChildText("isometricView", "true").toBoolean();
	        options.changeView = rootElem.getChildText("changeView", "false").toBoolean();
	        options.debug = rootElem.getChildText("debug", "false").toBoolean();
	        options.controllerNb = rootElem.getChildText("controllerNb", "0").toInt();
	        options.controllerAxisX = rootElem.getChildText("controllerAxisX", "1").toInt();
	        options.controllerAxisY = rootElem.getChildText("controllerAxisY", "0").toInt();
	        options.controllerButtonAim = rootElem.getChildText("controllerButtonAim", "3").toInt();
	        options.controllerButtonAutoLock = rootElem.getChildText("controllerButtonAutoLock", "1").toInt();
	        options.controllerButtonJump = rootElem.getChildText("controllerButtonJump", "2").toInt();
	        options.controllerButtonNextWeapon = rootElem.getChildText("controllerButtonNextWeapon", "5").toInt();
	        options.controllerButtonPreviousWeapon = rootElem.getChildText("controllerButtonPreviousWeapon", "4").toInt();
	        options.controllerButtonShoot = rootElem.getChildText("controllerButtonShoot", "0").toInt();
	        options.controllerButtonMenu = rootElem.getChildText("controllerButtonMenu", "7").toInt();
	        // The name Slick2d maps to Gdx; any other text goes to Backend.valueOf, which throws
	        // IllegalArgumentException for a name that is not a Backend constant.
	        if (presentation.equals("Slick2d")) {
	    		options.renderer = Backend.Gdx;
	        } else options.renderer = Backend.valueOf(presentation);
	        options.force60fps = rootElem.getChildText("force60fps", "false").toBoolean();
	        options.smoothLighting = rootElem.getChildText("smoothLighting", "true").toBoolean();
	        // Bindings from the file replace the list GameSettings starts with rather than adding
	        // to it.
	        options.keyBindings.clear();
	        final List<XmlElement> nl = rootElem.getElementsByTag("key");
	        final int iLen = nl.size();
	        for(int i=0; i<iLen; i++) {
	        	keyElement = (XmlElement) nl.get(i);
	        	final String function = keyElement.getChildText("keyFunction", "").toString();
	        	final int code = keyElement.getChildText("keyCode", "0").toInt();
	        	final int ch = keyElement.getChildText("keyChar", "0").toInt();	
	        	
	        	// A key element with an empty or missing keyFunction is skipped; keyChar is kept
	        	// only when positive, otherwise charCode stays 0.
	        	if (function.length() > 0) {
	        		final KeyBinding binding = new KeyBinding();
		        	binding.action = function;
		        	binding.keyCode = code;
		        	binding.charCode = 0;
		        	if (ch > 0) {
		        		binding.charCode = ch;
		        	}
		        	options.keyBindings.add(binding);
	        	} 
	        }
		}
	        // fall back to the default bindings when none were read
	        if (options.keyBindings.isEmpty()) {

	        	// Reached when the file is missing, has no key elements, or every key lacked a
	        	// function; these eight defaults are exactly the actions the filter below keeps.
	        	options.keyBindings.clear();
	        	options.keyBindings.add(new KeyBinding("up", 19));
	    		options.keyBindings.add(new KeyBinding("down", 20));
	    		options.keyBindings.add(new KeyBinding("left", 21));
	    		options.keyBindings.add(new KeyBinding("right", 22));
	    		options.keyBindings.add(new KeyBinding("weap+", 69));
	    		options.keyBindings.add(new KeyBinding("weap-", 81));
	    		options.keyBindings.add(new KeyBinding("action", 62));
	    		options.keyBindings.add(new KeyBinding("map", 61));
	        }
	        
	        // drop bindings for unknown functions
	        for (final Iterator<KeyBinding> b = options.keyBindings.iterator(); b.hasNext();) {
        		// The filter runs after the default check, so a file whose only binding names an
        		// unknown action such as jump ends with an empty list instead of the defaults.
        		final KeyBinding binding = b.next();
	        	if (binding.action.equals("up") || binding.action.equals("down")  || binding.action.equals("left")  || binding.action.equals("right")  || binding.action.equals("weap+")  ||
	        		binding.action.equals("weap-")  || binding.action.equals("action")  || binding.action.equals("map")) {
	        	} else b.remove();
	        }
			// Whatever renderer the file named, the result is Gdx; renderer2 takes it here and
			// again below, and setCursor and loadCursor build cursor pixels only for Gdx.
			options.renderer = Backend.Gdx;
			SnormsGame.renderer2 = options.renderer;

		SnormsGame.renderer2 = options.renderer;
		return options;
	}

	/**
	 * Settings are applied before the saves load. With no saves, one named SLOT 1 is written; the
	 * loop runs once, for i = 1. The saves are then reloaded so the list holds it.
	 */
	public OptionsManager() {
		options = loadOptions();
		options.apply();
		saveData.loadSaves();
		if (saveData.saves.size() == 0) {
			for(int i=1; i<=1; i++) {
				final SaveGame save = new SaveGame();
				save.saveName = "SLOT "+i;
				SaveManager2.saveGame(save);
			}
			saveData.loadSaves();
		}
		
	}

	/**
	 * Drops unsaved changes to the settings: they are read again from the options file and
	 * applied.
	 */
	public final void reset() {
		options = loadOptions();
		options.apply();
	}

	/**
	 * Writes every field loadOptions reads, under the same element names, then applies the
	 * settings; unlike reset it keeps the same options object.
	 */
	public final void saveOptions() {
		final GameSettings options = this.options;
		// Values are concatenated as raw text without escaping, so text fields such as resolution
		// and language must hold no XML markup characters to read back.
		final StringBuffer s = new StringBuffer();
		s.append("<options>");
		s.append("<diagonalMode>"+options.diagonalMode+"</diagonalMode>");
        s.append("<limitedMode>"+options.limitedMode+"</limitedMode>");
        s.append("<soundVolume>"+ options.soundVolume  +"</soundVolume>");
        s.append("<brightness>"+ options.brightness + "</brightness>");
        s.append("<virtualWidth>"+options.virtualWidth+"</virtualWidth>");
        s.append("<androidResolution>"+options.androidResolution+"</androidResolution>");
        s.append("<androidControllerZoom>"+options.androidControllerZoom+"</androidControllerZoom>");
        s.append("<autoaim>"+options.autoaim+"</autoaim>");
        s.append("<musicVolume>"+ options.musicVolume +"</musicVolume>");
        s.append("<autoJumpCycle>"+options.autoJumpCycle+"</autoJumpCycle>");
        s.append("<defaultKeys>"+ options.defaultKeys  +"</defaultKeys>");
        s.append("<fullscreen>"+ options.fullscreen +"</fullscreen>");
        s.append("<resolution>"+ options.resolution +"</resolution>");
        s.append("<language>"+ options.language +"</language>");
        // Written in the Backend's string form, which loadOptions passes to Backend.valueOf on the
        // next read.
        s.append("<renderer>"+options.renderer+"</renderer>");
        s.append("<force60fps>"+ options.force60fps +"</force60fps>");
        s.append("<smoothLighting>"+ options.smoothLighting +"</smoothLighting>");
        s.append("<controllerEnabled>"+ options.controllerEnabled +"</controllerEnabled>");
        s.append("<isometricView>"+ options.isometricView +"</isometricView>");
        s.append("<changeView>"+ options.changeView +"</changeView>");
        s.append("<debug>"+ options.debug +"</debug>");
        s.append("<controllerNb>"+ options.controllerNb +"</controllerNb>");
        s.append("<controllerAxisX>"+ options.controllerAxisX +"</controllerAxisX>");
        s.append("<controllerAxisY>"+ options.controllerAxisY +"</controllerAxisY>");
        s.append("<controllerButtonAim>"+ options.controllerButtonAim +"</controllerButtonAim>");
        s.append("<controllerButtonAutoLock>"+ options.controllerButtonAutoLock +"</controllerButtonAutoLock>");
        s.append("<controllerButtonJump>"+ options.controllerButtonJump +"</controllerButtonJump>");
        s.append("<controllerButtonNextWeapon>"+ options.controllerButtonNextWeapon +"</controllerButtonNextWeapon>");
        s.append("<controllerButtonPreviousWeapon>"+ options.controllerButtonPreviousWeapon +"</controllerButtonPreviousWeapon>");
        s.append("<controllerButtonShoot>"+ options.controllerButtonShoot +"</controllerButtonShoot>");
        s.append("<controllerButtonMenu>"+ options.controllerButtonMenu +"</controllerButtonMenu>");
        // Each binding becomes a key element with keyFunction, keyCode and keyChar children, the
        // tags loadOptions collects through getElementsByTag.
        s.append("<keys>");
        final int len  = options.keyBindings.size();
        for(int i=0; i<len; i++) {
        	final KeyBinding binding = (KeyBinding) options.keyBindings.get(i);
        	s.append("<key>");
        	s.append("<keyFunction>"+binding.action+"</keyFunction>");
        	s.append("<keyCode>"+binding.keyCode+"</keyCode>");
        	s.append("<keyChar>"+binding.charCode+"</keyChar>");
        	s.append("</key>");
        }
        s.append("</keys>");
		s.append("</options>");
		final byte[] bytes = s.toString().getBytes();
		FileStorage.writeFile("etc", "snorms.conf", bytes);
		// Applied after the write, so the file already holds these settings when apply runs.
		this.options.apply();
	}
}
