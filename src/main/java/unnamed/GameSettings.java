/*
 * Holds user options with their defaults and pushes them into static game state when apply is
 * called. apply first overwrites limitedMode, autoJumpCycle and smoothLighting with fixed values.
 * It then sets the render scale, sound volumes, controller registration, lighting refresh, game
 * speed, locale, movement mode and jump delay, and finally rebuilds the key map. apply needs
 * GameApp.instance and SnormsGame.instance2 to be set; VoxelMap.instance may be null, and the
 * lighting refresh is then skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class GameSettings {
	public boolean diagonalMode;
	public boolean force60fps;
	public boolean smoothLighting;
	public boolean controllerEnabled;
	public Backend renderer;
	public int controllerNb;
	public boolean isometricView;
	public boolean changeView;
	public String resolution;
	public boolean debug;
	public int controllerAxisY;
	public float androidControllerZoom;
	public int controllerButtonAutoLock;
	public int controllerButtonShoot;
	public int controllerButtonNextWeapon;
	public int controllerAxisX;
	public int controllerButtonJump;
	public int controllerButtonAim;
	public int controllerButtonMenu;
	public int controllerButtonPreviousWeapon;
	public boolean limitedMode = false;
	public boolean fullscreen = false;
	public String language = "english";
	public int soundVolume;
	public int brightness;
	public int androidResolution;
	public int autoJumpCycle = 10;
	public int virtualWidth;
	public int musicVolume;
	public boolean defaultKeys;
	public boolean autoaim;
	/**
	 * Holds KeyBinding objects. apply reads them only when defaultKeys is false.
	 */
	public ArrayList keyBindings;

	public GameSettings() {
		Language language = Language.en_US;
		this.diagonalMode = true;
		this.renderer = Backend.Gdx;
		this.force60fps = false;
		this.smoothLighting = true;
		this.controllerEnabled = false;
		this.isometricView = true;
		this.changeView = false;
		this.resolution = "1280x720";
		this.debug = false;
		this.controllerNb = 0;
		this.androidControllerZoom = 1.15F;
		this.controllerAxisX = 1;
		this.controllerAxisY = 0;
		this.controllerButtonShoot = 0;
		this.controllerButtonNextWeapon = 5;
		this.controllerButtonPreviousWeapon = 4;
		this.controllerButtonAutoLock = 1;
		this.controllerButtonJump = 2;
		this.controllerButtonAim = 3;
		this.soundVolume = 10;
		this.brightness = 10;
		this.musicVolume = 10;
		this.controllerButtonMenu = 7;
		// apply maps any value of 99 or more to -1, and this default of -1 passes through
		// unchanged, so both give the same scalePercent.
		this.virtualWidth = -1;
		this.androidResolution = 100;
		this.language = "english";
		this.defaultKeys = true;
		this.autoaim = true;
		this.keyBindings = new ArrayList();
	}

	public final void apply() {
		this.limitedMode = false;
		// Forced to 1, so Player.jumpDelay ends up as 1 and the cap at 30 below is not reached.
		this.autoJumpCycle = 1;
		this.smoothLighting = true;
		SnormsGame.alwaysActive = this.isometricView;
		if(this.virtualWidth >= 99) {
			GameApplication.scalePercent = -1;
		} else {
			GameApplication.scalePercent = this.virtualWidth;
		}

		if(!GameApp.instance.shouldUseEngineThread()) {
			// Diagonal mode is turned off when the engine thread is not used, and diagonalMovement
			// below copies this flag.
			this.diagonalMode = false;
		}

		GameApp.enabled = this.debug;
		// Each volume is divided by 20, so the default of 10 gives 0.5. Music goes through
		// setVolume, while the sound level is assigned to a field directly.
		GameApp.instance.getSoundPlayer().setVolume((float)this.musicVolume / 20.0F);
		GameApp.instance.getSoundPlayer().volume = (float)this.soundVolume / 20.0F;
		if(this.controllerEnabled) {
			ControllerInput.initialize();
		} else {
			ControllerInput.unregister();
		}

		if(VoxelMap.instance != null) {
			VoxelMap.instance.resetAmbientLight();
			VoxelMap.instance.tickTiles();
			VoxelMap.instance.refreshLighting();
		}

		// Always false here because limitedMode is cleared at the start of apply.
		if(this.limitedMode) {
			SnormsGame.instance2.setFastForward();
		} else {
			SnormsGame.instance2.setNormalSpeed();
		}

		if(this.language.equals("french")) {
			SnormsGame.instance2.setLocale("fr_FR");
		} else {
			SnormsGame.instance2.setLocale("en_US");
		}

		GameController.diagonalMovement = this.diagonalMode;
		// A cycle of 30 or more becomes Integer.MAX_VALUE before it is copied into
		// Player.jumpDelay.
		if(this.autoJumpCycle >= 30) {
			this.autoJumpCycle = Integer.MAX_VALUE;
		}

		Player.jumpDelay = this.autoJumpCycle;
		GameApplication.displayChangePending = true;
		KeyState keyState = SnormsGame.instance2.renderListener;
		Object key = null;
		KeyMap keys = keyState.keys;
		// With default keys, both maps are rebuilt from their create methods, which discards every
		// custom binding.
		if(this.defaultKeys) {
			KeyMap keyMap = keys;
			keys.reverseIndex = null;
			keyMap.forward = keyMap.createForward();
			keyMap.reverse = keyMap.createReverse();
		} else {
			int binding = this.keyBindings.size();
			keys.reverseIndex = null;

			// Each binding removes all entries for its action from both maps before adding its
			// own. If two bindings share an action, the later one wins.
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

				// keyCode takes precedence. A binding with keyCode 0 falls back to charCode in the
				// reverse map, and a binding with both set to 0 only removes the action's old
				// mappings.
				if(kb.keyCode > 0) {
					keys.getForward().put(Integer.valueOf(kb.keyCode), kb.action);
				} else if(kb.charCode > 0) {
					keys.getReverse().put(Character.valueOf((char)kb.charCode), kb.action);
				}
			}

		}
	}
}
