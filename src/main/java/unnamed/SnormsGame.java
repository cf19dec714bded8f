/*
 * Game application on top of GameApp: factory overrides supply its concrete scene, loader, map,
 * actor and screen types. Statics such as instance2 and renderer2 let other code reach the running
 * game. Construction sets instance2 and clears the Tile statics, then runs init, which creates the
 * OptionsManager. Textures, unit types, the asset cache, font cache, text bundle and cursors are
 * built on first use. prepare and resetGame clear the engine lists and registries between levels,
 * and static helpers switch speed modes and time a player's life.
 */
package unnamed;

import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

public final class SnormsGame extends GameApp {
	public static boolean resetFlag = false;
	public static boolean uiHidden = false;
	/**
	 * The running game, set first in the constructor; getText, isInGame, getDifficulty and
	 * getTimeOffset read it.
	 */
	public static SnormsGame instance2;
	/**
	 * Backend reported by getRenderMode; Software until loadOptions sets it, and cursor pixels are
	 * built only when it is Gdx.
	 */
	public static Backend renderer2 = Backend.Software;
	/** Keep running while the window is in the background; set from the options. */
	public static boolean alwaysActive = false;
	
	/**
	 * A missing stream returns null, but a load error prints the trace and wraps the buffer from
	 * ImageUtils.getSharedBuffer, so only a missing file gives null.
	 */
	public static Bitmap loadAsset(final String path, String loc, String file) {
		
		ImageBuffer buffer;
		
		try {
			final InputStream stream = GameApp.instance.storage.openStream(path, loc, file);
			
			if (stream == null) {
				
				return null;
			} else {
				buffer = ImageBuffer.create();
				buffer.load(stream);
			}
			
		} catch (final Exception err) {
			err.printStackTrace();
			buffer = ImageUtils.getSharedBuffer();
		}
		
		return Bitmap.fromLoader(buffer);
	}

	/**
	 * Any failure, such as a key absent from the bundle, prints an error and returns the key
	 * itself.
	 */
	public static String getText(String key) {
		try {
			final LocalizedText text = (LocalizedText)instance2.getTextBundle().entries.get(key);
			return text.text;
		} catch (final Exception e) {
			System.err.println("Error on loading text "+key);
			e.printStackTrace();
		}
		return key;
	}
	
	private HashMap textures = null;
	
	public static boolean isInGame() {
		// True only while a level is loaded and slot data is set and not locked.
		if ((GameApp.instance.getCurrentLevel() != null && instance2.options.saveSlotData != null) && !instance2.options.saveSlotData.locked) return true;
		return false;
	}

	private CursorType currentCursor = null;
	private UpgradeState assetCache = null;
	private HashMap cursorImages = null;

	/**
	 * Any exception, for example while no save is current, is printed and treated as Easy.
	 */
	private static Difficulty getDifficulty() {
		try {
			return instance2.options.currentSlot.difficulty;
		} catch (final Exception e) {
			e.printStackTrace();
			return Difficulty.Easy;
		}
	}

	public static int getDifficultyLevel() {
		switch(getDifficulty()) {
		case Easy: return 0;
		case Normal: return 1;
		case Hard: return 2;
		case Nightmare: return 3;
		}
		// No Difficulty constant reaches this; the compiler needs a return after the switch.
		return 0;
	}

	/**
	 * The map is created before ActorLoader.loadAll runs, so loading can fill it through this getter
	 * without recursing.
	 */
	public final HashMap getTextures() {
		if (textures == null) {
			textures  = new HashMap();
			ActorLoader.loadAll();
		}
		return textures;
	}

	/**
	 * Cursor pixel arrays keyed by CursorType; setCursor creates the map only under Gdx.
	 */
	private HashMap cursorBuffers = null;

	
	
	/**
	 * prepare sets the cache back to null, so the next call builds a new UpgradeState.
	 */
	public final UpgradeState getAssetCache() {
		if (assetCache == null) assetCache  = new UpgradeState();
		return assetCache;
	}
	
	@Override
	public final Backend getRenderMode() {
		return renderer2;
	}
	
	/**
	 * instance2 is set before Achievement.initialize and init run. init then creates the
	 * OptionsManager, which loads the options and sets renderer2.
	 */
	public SnormsGame() {
		Log.init();
		instance2 = this;
		Tile.mainColors = null;
		Tile.positions = null;
		Tile.offlineTexture = null;
		Achievement.initialize();
		init();
	}

	public static void onInit() {
	}

	private String locale ;
	private MouseSprite fontCache ;
	private Boolean noUI ;
	private TextBundle textBundle ;
	public OptionsManager options ;
	public HudState hudState ;
	public GameSession session ;
	/** The player part of the save being played, read before its map. */
	public PlayerConfig playerConfig ;
	private HashMap unitTypes  ;
	public final List listeners = new ArrayList(); 
	public GameHud menu;
	
	{
		// Instance initializers run before the constructor body, so these nulls are in place
		// before init assigns options.
		new StartupTask();
		locale = null;
		fontCache = null;
		noUI = null;
		textBundle = null;
		options = null;
		hudState = null;
		unitTypes = null;
	}

	public final void setLocale(final String locale) {
		this.locale = locale;
	}

	public final void setHudState(final HudState hudState) {
		this.hudState = hudState;
	}

	public final void setSession(final GameSession session) {
		this.session = session;
	}

	/**
	 * Distinguishes the current session from earlier ones, for ids of objects spawned in it.
	 */
	public final int getSessionId() {
		// identityHashCode gives 0 for a null session, and two sessions may share a value.
		return System.identityHashCode(session);
	}

	/** Pauses the music of a level; resumeGame lets it play on. */
	public final void pauseGame() {
		MusicPlayer.pauseMusic();
	}

	public final void resumeGame() {
		MusicPlayer.resumeMusic();
	}

	/**
	 * The locale property is read once; only fr_FR is kept, and any other value, such as de_DE,
	 * becomes en_US. setLocale skips this check.
	 */
	public final String getLocale() {
		if (locale == null) {
			final String locale = getPropertyOr("locale", "en_US");
			this.locale = "en_US";
			if (locale.equals("fr_FR")) this.locale = "fr_FR";
		}
		return this.locale;
	}

	public final MouseSprite getFontCache() {
		if (fontCache == null) fontCache = new MouseSprite();
		return fontCache;
	}

	

	public final TextBundle getTextBundle() {
		if (textBundle == null) textBundle = new TextBundle();
		return textBundle;
	}

	@Override
	public final long getTimeOffset() {
		// Reads instance2 rather than this; the frame count applies only while a session with a
		// controller exists, else 0.
		if (instance2.session != null && instance2.session.controller != null) {
			return GameController.getFrameCount();
		} else return 0l;
	}

	/**
	 * Created empty before WeaponSounds.loadWeapons, so a call back into this getter during
	 * loading gets the map being filled.
	 */
	public final HashMap getUnitTypes() {
		if (unitTypes == null) {
			unitTypes = new HashMap();
			WeaponSounds.loadWeapons();
		}
		return unitTypes;
	}
	
	/**
	 * Reports the error, installs a ForcedExitTimer as the scheduler action and shows a
	 * FatalErrorScreen for the throwable.
	 */
	@Override
	public final void onError(final Throwable e) {
		e.printStackTrace();
		Log.error();
		BugReporter.reportError(e);
		GameApp.instance.scheduler.action = new ForcedExitTimer();
		instance2.audio.setScreen(new FatalErrorScreen(e));
	}
	
	public final void openMenu() {
		new MessageLog();
		menu = new GameHud();
		audio.setScreen(menu);
	}

	/**
	 * Registered after the base set; scripts must use these exact keys, for example teleportPlayer
	 * for ButtonPressAction.
	 */
	@Override
	protected final void registerScriptTypes() {
		super.registerScriptTypes();
		Script.getCommandClasses().put("keyCondition", KeyConditionScript.class);
		Script.getCommandClasses().put("hudMessage", HudMessageScript.class);
		Script.getCommandClasses().put("endLevel", EndLevelScript.class);
		Script.getCommandClasses().put("playSound", PlaySoundAction.class);
		Script.getCommandClasses().put("spawnMonster", SpawnEffectAction.class);
		Script.getCommandClasses().put("teleportPlayer", ButtonPressAction.class);
		Script.getCommandClasses().put("displayHelp", DisplayHelpScript.class);
		Script.getCommandClasses().put("help", HelpScript.class);
		Script.getCommandClasses().put("achievement", AchievementScript.class);
		Script.getCommandClasses().put("test", FireProjectileAction.class);
		Script.getCommandClasses().put("openDoor", OpenDoorScript.class);
		Script.getCommandClasses().put("snormsMetaScript", CutsceneScript.class);
	}

	/**
	 * A base refusal always wins; while the slot data is locked, only sn_button_01 passes.
	 */
	@Override
	public final boolean hasSoundSupport(final String context, final String soundType) {
		final boolean b = super.hasSoundSupport(context, soundType);
		if (!b) return b;
		if (options.saveSlotData != null && options.saveSlotData.locked) {
			if (!soundType.equals("sn_button_01")) return false;
		}
		
		return b;
	}
		
	@Override
	public final boolean shouldUseEngineThread() {
		return false;
	}
	
	/**
	 * Compared with setNormalSpeed: 50 particles instead of 1500, tile warmup 1000 instead of
	 * 4000, cache time 2000 instead of 6000; a loaded map's tiles are ticked again.
	 */
	public static void setFastForward() {
		Mob.fastMode = true;
		RenderThread.enabled = true;
		Particle.maxCount = 50;
		Tile2.warmupTicks = 1000;
		Tile2.maxCacheTime = 2000;
		if (VoxelMap.instance != null) VoxelMap.instance.tickTiles();
	}
	
	/**
	 * Starts true; getHeadlessFlag returns it, while isHeadless always returns false. resetGame
	 * and newActor test this flag.
	 */
	public static boolean isHeadlessFlag = true;
	
	@Override
	public final boolean getHeadlessFlag() {
		return isHeadlessFlag;
	}
	
	public static boolean isHeadless() {
		return false;
	}

	/**
	 * Restores normal mob and particle settings; the render frame count is 10, or 10000 while
	 * isSuspended reports the noUI property.
	 */
	@Override
	public final void loadAssets() {
		Mob.fastMode = false;
		Particle.maxCount = 1500;
		resetFlag = false;
		System.currentTimeMillis();
		RenderThread.frameCount = 10;
		if (isSuspended()) RenderThread.frameCount = 10000;
		WorldRenderer.reset();
		renderListener = new KeyState(new KeyBindings2());
		sceneManager.setBounds(new IntRect(0, 0, 750, 500));
		callback = new TouchInput(new InputController());
		// Reads the limitedMode property, not the limitedMode option OptionsManager loads.
		if (getPropertyOr("limitedMode", "false").equals("true")) setFastForward();
		if (getPropertyOr("noSound", "false").equals("true")) SoundEmitter.soundsEnabled = false;
	}
	
	/**
	 * Under Gdx each pixel goes through swapAlphaToStart before the array is stored in
	 * cursorBuffers; under other backends the image is loaded and nothing is stored.
	 */
	private void loadCursor(final CursorType tp, final String assetPath) {
		final ImageBuffer c = ImageBuffer.create().load(GameApp.instance.storage.openStream("global", "ui", assetPath));
		if (renderer2 == Backend.Gdx) {
			final Bitmap image = Bitmap.fromLoader(c);
			final TexturePixmap textureInt = (TexturePixmap) image;
			final int[] pngData = textureInt.getPixelArray();
			for(int i=0, len=pngData.length; i<len; i++) pngData[i] = PooledColor.swapAlphaToStart(pngData[i]);
			cursorBuffers.put(tp, pngData);
		}
	}

	@Override
	public final boolean isSuspended() {
		// noUI stays null until the first call, then caches the property.
		if (noUI == null) noUI = getPropertyOr("noUI","false").equals("true");
		return noUI;
	}

	/**
	 * The first call loads all eight cursor images; cursorImages stays empty and only marks that
	 * loading ran. Later calls change the native cursor only for a new type.
	 */
	public final void setCursor(final CursorType cursorType) {
		if (cursorImages == null) {
			Log.begin();
			cursorImages = new HashMap();
			if (renderer2 == Backend.Gdx)  {
				cursorBuffers = new HashMap();
			}
			loadCursor(CursorType.Nothing, "cursor_nothing.png");
			loadCursor(CursorType.Attack, "cursor_attack.png");
			loadCursor(CursorType.Click,  "cursor_click.png");
			loadCursor(CursorType.NoAction,  "cursor_noaction.png");
			loadCursor(CursorType.Reloading,  "cursor_reloading.png");
			loadCursor(CursorType.Reloading1,  "cursor_reloading1.png");
			loadCursor(CursorType.Reloading2,  "cursor_reloading2.png");
			loadCursor(CursorType.Reloading3,  "cursor_reloading3.png");
		}
			
		if (cursorImages != null && cursorType != currentCursor) {
			// Updated before the native call, so if setNativeCursor throws, asking again for the
			// same type does nothing.
			currentCursor = cursorType;
			// LWJGL's Cursor needs 32 x 32 = 1024 ints here, so each cursor image must be 32 by 32
			// pixels.
			final IntBuffer buffer = IntBuffer.wrap((int[]) cursorBuffers.get(cursorType));
			try {
				// 32x32 cursor with its hotspot in the centre
				Mouse.setNativeCursor(new Cursor(32, 32, 16, 16, 1, buffer, null));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	@Override
	public final void onResume() {
		 // Reloads the help and message box images and re-runs init on each listed effect and
		 // missile sprite; sprites not listed are left alone.
		 HelpOverlay.loadTexture();
         MessageBox.loadImage();
          ((Sprite) spriteRegistry.get("effects", "explosion")).init();
         ((Sprite) spriteRegistry.get("effects", "fire")).init();
         ((Sprite) spriteRegistry.get("effects", "poison")).init();
         ((Sprite) spriteRegistry.get("effects", "teleport")).init();
         ((Sprite) spriteRegistry.get("missile", "artillery")).init();
         ((Sprite) spriteRegistry.get("missile", "bigfireball2")).init();
         ((Sprite) spriteRegistry.get("missile", "bigfireball")).init();
         ((Sprite) spriteRegistry.get("missile", "bigrocket")).init();
         ((Sprite) spriteRegistry.get("missile", "blackholeball")).init();
         ((Sprite) spriteRegistry.get("missile", "blindball")).init();
         ((Sprite) spriteRegistry.get("missile", "bluewave")).init();
         ((Sprite) spriteRegistry.get("missile", "bullet")).init();
         ((Sprite) spriteRegistry.get("missile", "fireball")).init();
         ((Sprite) spriteRegistry.get("missile", "greenwave")).init();
         ((Sprite) spriteRegistry.get("missile", "grenade")).init();
         ((Sprite) spriteRegistry.get("missile", "lava_ball")).init();
         ((Sprite) spriteRegistry.get("missile", "mobspawner_egg")).init();
         ((Sprite) spriteRegistry.get("missile", "railgun")).init();
         ((Sprite) spriteRegistry.get("missile", "redwave")).init();
         ((Sprite) spriteRegistry.get("missile", "rocket")).init();
         ((Sprite) spriteRegistry.get("missile", "roundfireball")).init();
         ((Sprite) spriteRegistry.get("missile", "smallfireball")).init();
         ((Sprite) spriteRegistry.get("missile", "yellowwave")).init();
         ((Sprite) spriteRegistry.get("missile", "zombieball")).init();
	}

	/**
	 * Drops camera, level and registries, clears the engine lists and chunks, and makes new pools:
	 * 1000 grid points, 1000 colours, 10000 short vectors, 5000 Vector32.
	 */
	public final void resetGame() {
		Log.begin();
		GameApp.instance.getSoundPlayer().onResume();
		TintedCanvas.clearCache();
		// The minimap instance is fetched only while the headless flag is set.
		if (GameApp.instance.getHeadlessFlag()) MiniMapWindow.getInstance();
		camera =  null;
		currentLevel = null;
		levelLoader = new LevelLoader();
		DrawableRegistry.instance = new DrawableRegistry();
		globalEngine.clearAll();
         listF.clearAll();
         group.clearAll();
         listC.clearAll();
         listB.clearAll();
         worldState.clearAll();
         clearChunks();
         Log.end();
         sizedPoolB = new ObjectPool(GridPoint.class, 1000);
         sizedPoolA = new ObjectPool(PooledColor.class, 1000);
         sizedPoolC = new ObjectPool(ShortVector3.class, 10000);
         sizedPoolD  = new ObjectPool(Vector32.class, 5000);
         System.gc();
         System.gc();
	}

	@Override
	public final void onPause() {
       System.gc();
	}
	
	public static void onPause2() {
		
	}

	@Override
	public final void render() {
		runState.running = true;
	}

	@Override
	public final void reload() {
		super.reload();
		// The frame counter restarts at 0 after a reload, so getTimeOffset counts from there.
		GameController.frameCount = 0;
	}

	/**
	 * Clears the lists resetGame clears plus lateEngine and listT, renews the drawable registry
	 * and drops the asset cache, without new pools or level loader.
	 */
	@Override
	public final void prepare() {
		clearChunks();
		globalEngine.clearAll();
         listF.clearAll();
         group.clearAll();
         listC.clearAll();
         listB.clearAll();
         worldState.clearAll();
         lateEngine.clearAll();
         listT.clearAll();
         DrawableRegistry.instance = new DrawableRegistry();  
         assetCache = null;
         if (listeners != null) listeners.clear();
	}

	/** Frame at which the play clock was started, or -1 while it is stopped. */
	private static long clockStart = -1;

	/** Starts timing the player's current life in frames. */
	public static void startClock() {
		clockStart = GameController.getFrameCount();
	}

	/** Stops the play clock; the frames it counted are then read by GameController.getPlayTime. */
	public static void stopClock() {
		// Example: started at frame 100 and stopped at 460 gives playTime 360; a second stop
		// leaves it, since clockStart is then -1.
		if (clockStart >= 0) GameController.playTime = GameController.getFrameCount() - clockStart;
		clockStart = -1;
	}

	/**
	 * Restores only the particle limit; mob, render thread and tile settings stay as
	 * setFastForward left them.
	 */
	public static void resetSpeed() {
		Particle.maxCount = 1500;
	}

	@Override
	public final void init() {
		super.init();
		options  = new OptionsManager();
	}
	
	/**
	 * The cast runs after super.setListener, so a non-Player entity throws ClassCastException with
	 * the base listener already set.
	 */
	@Override
	public final void setListener(final Creature2 entity) {
		super.setListener(entity);
		Player.current = (Player) entity;
	}
	
	/**
	 * Reverses every value setFastForward sets.
	 */
	public static void setNormalSpeed() {
		Mob.fastMode = false;
		Particle.maxCount = 1500;
		RenderThread.enabled = false;
		Tile2.warmupTicks = 4000;
		Tile2.maxCacheTime = 6000;
		if (VoxelMap.instance != null) VoxelMap.instance.tickTiles();
	}

	@Override
	public final void initScene() {
		sceneManager = new LowHealthLayer();		
	}

	@Override
	public final Updatable createPhysics() {
		return new LoadingScreen2();
	}

	@Override
	public final ScreenAction createAudioBackend() {
		return new LoadingScreen();
	}

	@Override
	public final Drawer createMapLoader() {
		return new PlaceholderScene();
	}

	@Override
	public final Pointer createRenderer() {
		final SpringPointer c = new SpringPointer();
		c.range = 10;
		return c;
	}

	@Override
	public final VoxelMap newLevel(final Size mapSize) {
		return new GameMap(mapSize);
	}

	@Override
	public final VoxelMap newLevelFromFile(final XmlElement element) {
		return new GameMap(element);
	}

	@Override
	public final ResourceSource createResourceSource() {
		return new ClassResourceSource();
	}

    @Override
    public final Spawner createSpawner() {
    	return new MapObjectLoader();
    }

	@Override
	public final Tile2 newActor(final ShortVector3 position) {
		// Headless or not, the actor is a SecretDoor2 at the same position.
		if (GameApp.instance.getHeadlessFlag()) return new SecretDoor2(position);
		return new SecretDoor2(position);
	}

	/**
	 * An alive level loader thread is interrupted before System.exit, which doesn't return
	 * normally; an exception it throws is printed.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		if (LevelLoader2.instance != null && LevelLoader2.instance.isAlive()) {
			Log.end();
			LevelLoader2.instance.interrupt();
		}
		try {
			System.exit(0);
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each step runs LoadingScreen.preload, sets the loading box text and requests a render.
	 */
	@Override
	public final void logStep(final String message) {
		super.logStep(message);
		LoadingScreen.preload();
		LoadingBox.setMessage(message);
		GameApp.requestRender();
	}
	
}
