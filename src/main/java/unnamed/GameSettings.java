package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class GameSettings {
	public boolean soundEnabled;
	public boolean fastLoad;
	public boolean autoSave;
	public boolean batchedRendering;
	public Backend renderMode;
	public int lightingQuality;
	public boolean antiAliasing;
	public boolean pixelPerfect;
	public String resolution;
	public boolean hdTextures;
	public int cameraMode;
	public float brightness;
	public int playerSpeed;
	public int controlScheme;
	public int startingLives;
	public int difficulty;
	public int enemyDensity;
	public int hudScale;
	public int unlockedLevels;
	public int startingLevel;
	public boolean dirty = false;
	public boolean debugMode = false;
	public String language2 = "english";
	public int musicVolume;
	public int sfxVolume;
	public int textureCacheSize;
	public int fpsCap = 10;
	public int frameSkip;
	public int voiceVolume;
	public boolean resetBindings;
	public boolean showHints;
	public ArrayList keyBindings;

	public GameSettings() {
		Language language = Language.en_US;
		this.soundEnabled = true;
		this.renderMode = Backend.Gdx;
		this.fastLoad = false;
		this.autoSave = true;
		this.batchedRendering = false;
		this.antiAliasing = true;
		this.pixelPerfect = false;
		this.resolution = "1280x720";
		this.hdTextures = false;
		this.lightingQuality = 0;
		this.brightness = 1.15F;
		this.difficulty = 1;
		this.cameraMode = 0;
		this.controlScheme = 0;
		this.startingLives = 5;
		this.startingLevel = 4;
		this.playerSpeed = 1;
		this.enemyDensity = 2;
		this.hudScale = 3;
		this.musicVolume = 10;
		this.sfxVolume = 10;
		this.voiceVolume = 10;
		this.unlockedLevels = 7;
		this.frameSkip = -1;
		this.textureCacheSize = 100;
		this.language2 = "english";
		this.resetBindings = true;
		this.showHints = true;
		this.keyBindings = new ArrayList();
	}

	/**
	 * Pushes these settings into global game state; several fields are overwritten here before
	 * use.
	 */
	public final void apply() {
		this.dirty = false;
		// Forced to 1 here, so the later 30 or more check never triggers from this call.
		this.fpsCap = 1;
		this.autoSave = true;
		SnormsGame.alwaysActive = this.antiAliasing;
		// Values of 99 or more map to -1; any other value passes through unchanged.
		if(this.frameSkip >= 99) {
			GameApplication.scalePercent = -1;
		} else {
			GameApplication.scalePercent = this.frameSkip;
		}

		if(!GameApp.instance.shouldUseEngineThread()) {
			// Sound is turned off when the engine thread is not used, and diagonalMovement below
			// copies this flag.
			this.soundEnabled = false;
		}

		GameApp.enabled = this.hdTextures;
		// Volumes are divided by 20, so the default 10 gives 0.5.
		GameApp.instance.getSoundPlayer().setVolume((float)this.voiceVolume / 20.0F);
		GameApp.instance.getSoundPlayer().volume = (float)this.musicVolume / 20.0F;
		if(this.batchedRendering) {
			ControllerInput.initialize();
		} else {
			ControllerInput.unregister();
		}

		if(VoxelMap.instance != null) {
			VoxelMap.instance.resetAmbientLight();
			VoxelMap.instance.tickTiles();
			VoxelMap.instance.refreshLighting();
		}

		// Always false here because dirty is cleared at the start of apply.
		if(this.dirty) {
			SnormsGame.instance2.setFastForward();
		} else {
			SnormsGame.instance2.setNormalSpeed();
		}

		if(this.language2.equals("french")) {
			SnormsGame.instance2.setLocale("fr_FR");
		} else {
			SnormsGame.instance2.setLocale("en_US");
		}

		GameController.diagonalMovement = this.soundEnabled;
		if(this.fpsCap >= 30) {
			this.fpsCap = Integer.MAX_VALUE;
		}

		Player.jumpDelay = this.fpsCap;
		GameApplication.displayChangePending = true;
		KeyState keyState = SnormsGame.instance2.renderListener;
		Object key = null;
		KeyMap keys = keyState.keys;
		// Resetting rebuilds both maps from their defaults and ignores keyBindings.
		if(this.resetBindings) {
			KeyMap keyMap = keys;
			keys.reverseIndex = null;
			keyMap.forward = keyMap.createForward();
			keyMap.reverse = keyMap.createReverse();
		} else {
			int binding = this.keyBindings.size();
			keys.reverseIndex = null;

			for (int i = 0; i < binding; ++i) {
				KeyBinding kb = (KeyBinding) this.keyBindings.get(i);
				// drop every existing mapping of this action before binding it again
				Iterator way = keys.getForward().entrySet().iterator();

				while(way.hasNext()) {
					Map.Entry bind = (Map.Entry)way.next();
					if(((String)bind.getValue()).equals(kb.action)) {
						way.remove();
					}
				}

				way = keys.getReverse().entrySet().iterator();

				while(way.hasNext()) {
					Map.Entry bind2 = (Map.Entry)way.next();
					if(((String)bind2.getValue()).equals(kb.action)) {
						way.remove();
					}
				}

				// A positive keyCode takes precedence; a binding with neither code positive only
				// removes the action's old mappings.
				if(kb.keyCode > 0) {
					keys.getForward().put(Integer.valueOf(kb.keyCode), kb.action);
				} else if(kb.charCode > 0) {
					keys.getReverse().put(Character.valueOf((char)kb.charCode), kb.action);
				}
			}

		}
	}
}
