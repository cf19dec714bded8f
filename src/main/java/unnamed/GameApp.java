package unnamed;

/**
 * Engine base of the game (SnormsGame) and of the editor (Editor): it owns the resources, the
 * registries, the world's update lists, the input, the camera pointer and the current state, and
 * steps that state once per frame. instance is the one running engine; it is set as soon as the
 * engine is constructed, so the subclass's field initialisers can already reach it.
 */
public abstract class GameApp {
	/**
	 * Set by the constructor; a second engine replaces it.
	 */
	public static GameApp instance;

	/**
	 * Pools of colours, grid points, short vectors and float vectors; SnormsGame.resetGame
	 * rebuilds them at full size. They start empty: filling them here would load the pooled
	 * classes, whose static constants take objects from these very pools before they are set.
	 */
	public static ObjectPool sizedPoolA = new ObjectPool(PooledColor.class, 0), sizedPoolB = new ObjectPool(GridPoint.class, 0),
			sizedPoolC = new ObjectPool(ShortVector3.class, 0), sizedPoolD = new ObjectPool(Vector32.class, 0);
	/** Debug features (debug screen, overlays, cheat keys); set from the options. */
	public static boolean enabled = false;
	/** Jump cheats, honoured only while enabled is set: a weak repeatable jump, or a very high one. */
	public static boolean floatyJump = false, superJump = false;
	/** The ImageBuffer implementation that ImageBuffer.create instantiates. */
	public static Class mainClass = AwtImageBuffer.class;

	/**
	 * Null until init; isStorageAvailable tests it.
	 */
	public ResourceSource storage;
	/** Materials by name, from Materials.xml. */
	public MaterialRegistry hud;
	/** Property definitions of maps, sprites and tiles, from MapProperties.xml. */
	public MapLoader inputHandler;
	/**
	 * Each cache is bound to its folder, class and file extension in init.
	 */
	public final ResourceCache tileRegistry = new ResourceCache(), spriteRegistry = new ResourceCache(), shapeRegistry = new ResourceCache(),
			soundRegistry = new ResourceCache(), levelRegistry = new ResourceCache();

	/**
	 * The world's update lists, stepped by the game controller in this order: global, lights,
	 * particles (listC), scripts and effects (listT), emitters (listB), physical sprites (listF),
	 * slow physical sprites (listG, every 30th frame), monsters (group) and the late list, which
	 * also holds the on-screen particles.
	 */
	public final UpdateGroup globalEngine = new UpdateGroup();
	public final MobManager worldState = new MobManager();
	public final UpdateGroup listC = new UpdateGroup(), listT = new UpdateGroup(), listB = new UpdateGroup(), listF = new UpdateGroup(),
			listG = new UpdateGroup(), group = new UpdateGroup(), lateEngine = new UpdateGroup();

	public WorldRenderer sceneManager;
	/** The screen drawn each frame. */
	public ScreenHolder audio;
	/** The state stepped each frame. */
	public ActionHolder scheduler;
	/** The camera pointer, following its target. */
	public Pointer renderer;
	public Spawner spawner;
	protected Drawer drawer;
	public KeyState renderListener;
	public TouchInput callback;
	public LevelLoader levelLoader = new LevelLoader();
	protected VoxelMap currentLevel;
	/** The chunk cache of the current level; ChunkCache hands itself over when built. */
	protected ChunkCache camera;
	/**
	 * Never replaced, only emptied by clearChunks, so references to it stay valid.
	 */
	private final ChunkMap chunks = new ChunkMap();
	/** The object that hears the sounds and that the chunk visibility follows: the player. */
	public Creature2 listener;
	public final RunFlag runState = new RunFlag();
	/**
	 * Once set, this class never clears it.
	 */
	public boolean disposed = false;
	/**
	 * Set and cleared through setHardwarePaused by the platform's pause and resume.
	 */
	public boolean hardwarePaused = false;
	/** Set when the listener moved; the world renderer then refreshes chunk visibility once. */
	public boolean updatesEnabled = false;
	/** Frames during which touch input is ignored, so a click that changed a menu does not go through. */
	public int pauseDepth = 0;
	private final SoundEmitter soundPlayer = new PanningSoundEmitter();
	private boolean loading = false;
	/**
	 * Null until init; engineThread stays null when shouldUseEngineThread is false.
	 */
	private Thread tickThread, engineThread;

	protected GameApp() {
		instance = this;
	}

	public static GameApp getInstance() {
		return instance;
	}

	/** A system property, or def when it is not set. */
	public static String getPropertyOr(final String key, final String def) {
		return System.getProperty(key, def);
	}

	public static void requestRender() {
		// Does nothing before an engine exists, so it may be called early.
		if (instance != null) instance.render();
	}

	/** An empty chunk slot is filled with air. */
	public static Tile3 createTimer() {
		return new AirTile();
	}

	public static boolean isDesktop() {
		// Android's VM reports Dalvik; any other VM name, or none, counts as desktop.
		return !"Dalvik".equals(System.getProperty("java.vm.name"));
	}

	public static void collectGarbage() {
		System.gc();
	}

	/**
	 * Builds the subsystems through the factory methods, then lets the subclass load its assets.
	 * The tile thread always runs; the engine thread only when shouldUseEngineThread, otherwise
	 * the application listener calls step.
	 */
	public void init() {
		storage = createResourceSource();
		hud = new MaterialRegistry();
		inputHandler = new MapLoader();
		inputHandler.load();
		tileRegistry.setup("textures", Tile.class, ".png");
		spriteRegistry.setup("sprites", Sprite.class, ".png");
		shapeRegistry.setup("shapes", CubeShape.class, ".xml");
		soundRegistry.setup("sounds", SoundAsset.class, ".ogg");
		registerScriptTypes();
		initScene();
		audio = new ScreenHolder(createAudioBackend());
		scheduler = new ActionHolder(createPhysics());
		renderer = createRenderer();
		spawner = createSpawner();
		drawer = createMapLoader();
		loadAssets();
		// Started only after every subsystem exists and loadAssets has returned.
		tickThread = new TickThread();
		tickThread.start();
		if (shouldUseEngineThread()) {
			engineThread = new RenderThread(UpdateMode.Both);
			engineThread.start();
		}
	}

	/**
	 * Runs one frame of the current state. Touch input stays ignored for pauseDepth frames, which
	 * count down here.
	 */
	public final void step() {
		// Counts down even when there is no current state.
		if (pauseDepth > 0) pauseDepth--;
		final Updatable current = scheduler.action;
		// With no state set, the frame does nothing.
		if (current != null) current.execute();
	}

	/** Empties the world before another level is loaded. */
	public void reload() {
		// The lists are emptied before the chunks, and the level stays null until a new one is
		// set.
		prepare();
		clearChunks();
		currentLevel = null;
	}

	/** Stops the background threads; they also end on their own once disposed is set. */
	public void dispose() {
		// Set before interrupting, so a thread woken by the interrupt sees it and ends.
		disposed = true;
		// Null checks, because init may not have run and the engine thread exists only when
		// shouldUseEngineThread.
		if (engineThread != null) engineThread.interrupt();
		if (tickThread != null) tickThread.interrupt();
	}

	/** Registers the engine's own script commands; a game adds its types after calling this. */
	protected void registerScriptTypes() {
		Script.registerCommands();
	}

	public void logStep(final String message) {
		System.out.println(message);
	}

	public boolean hasSoundSupport(final String category, final String name) {
		// Ignores category and name; only the global switch decides.
		return SoundEmitter.soundsEnabled;
	}

	public final SoundEmitter getSoundPlayer() {
		return soundPlayer;
	}

	public void setListener(final Creature2 entity) {
		listener = entity;
	}

	public final VoxelMap getCurrentLevel() {
		return currentLevel;
	}

	public final void setCurrentLevel(final VoxelMap level) {
		currentLevel = level;
	}

	public final void setCamera(final ChunkCache cache) {
		camera = cache;
	}

	public final ChunkMap getChunks() {
		return chunks;
	}

	public final void clearChunks() {
		chunks.clearAll();
	}

	public final void setCallback(final TouchInput input) {
		callback = input;
	}

	public final void setupInput(final KeyState keys) {
		renderListener = keys;
	}

	public final void setHardwarePaused(final boolean paused) {
		hardwarePaused = paused;
	}

	public final void setUpdatesEnabled(final boolean enabled) {
		updatesEnabled = enabled;
	}

	/** Called on resize; the engine has nothing of its own to lay out. */
	public final void doNothing() {
	}

	/** True while LevelLoader builds a level; sprites ignore enable changes meanwhile. */
	public final boolean isLoading() {
		return loading;
	}

	final void setLoading(final boolean loading) {
		// Package-private, so only classes of this package can change it.
		this.loading = loading;
	}

	public final boolean isStorageAvailable() {
		return storage != null;
	}

	/** The game clock may run only while the application is not paused. */
	public final boolean isResumable() {
		return !hardwarePaused;
	}

	/** In fast mode the tile thread handles far more dirty regions per pass. */
	public final boolean isFastMode() {
		// Reads a static on Mob, shared by every engine.
		return Mob.fastMode;
	}

	/** The editor works on full minicube data, with per-tile lighting and editing overlays. */
	public boolean isEditorMode() {
		return false;
	}

	/** There is no network play. */
	public final boolean isNetworked() {
		return false;
	}

	/** Translucent monsters and their extra effects; off unless a game turns them on. */
	public boolean isEnhanced() {
		return false;
	}

	/** A game for small devices keeps tile images unloaded until drawn. */
	public boolean isLowMemoryMode() {
		return false;
	}

	/** Set for a run without drawing (SnormsGame's noUI). */
	public boolean isSuspended() {
		return false;
	}

	public boolean getHeadlessFlag() {
		return false;
	}

	/** Frames of game time; the base engine has no game clock. */
	public long getTimeOffset() {
		return 0L;
	}

	public abstract Backend getRenderMode();

	/**
	 * Read once in init; false means the application listener must call step itself.
	 */
	public abstract boolean shouldUseEngineThread();

	public abstract void onError(Throwable e);

	public abstract void loadAssets();

	/** Marks the view for redrawing. */
	public abstract void render();

	/** Before a level file is turned into a level. */
	public abstract void onResume();

	/** After a level file was turned into a level. */
	public abstract void onPause();

	/** Empties the world's lists. */
	public abstract void prepare();

	/** Creates the scene manager. */
	public abstract void initScene();

	public abstract Updatable createPhysics();

	public abstract ScreenAction createAudioBackend();

	public abstract Drawer createMapLoader();

	public abstract Pointer createRenderer();

	public abstract ResourceSource createResourceSource();

	public abstract Spawner createSpawner();

	public abstract Tile2 newActor(ShortVector3 position);

	public abstract VoxelMap newLevel(Size mapSize);

	public abstract VoxelMap newLevelFromFile(XmlElement element);
}
