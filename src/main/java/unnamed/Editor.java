/*
 * Runs the level editor on top of GameApp. It starts with an empty level sized from map
 * properties, loads levels picked in the tile selector, and routes block, trap and cube selections
 * to the matching tool. The level directory tree lives under the editorResourcesPath property.
 * Level loads and the render and pause hooks all set the shared runState.running flag back to
 * true, so the engine thread keeps stepping.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Editor extends GameApp {
	
	/**
	 * Returns the static backend, which is shared by every instance and starts as Gdx.
	 */
	public final Backend getRenderMode() {
		return backend;
	}
	
	public Editor(){
		new ArrayList();
		// ready is set before init() runs, so isReady() already reports true during init().
		ready = true;
		tileTool = new TileTool();
		init();
		cubeSelector.setSelected(CubeShape.getCube());
	}
	
	public final Tile2 newActor(ShortVector3 pos) {
		return new MiniCube(pos);
	}

	public final void loadAssets() {
		levelRegistry.setup("levels", LevelThumbnail.class, ".xml");
		WorldRenderer.reset();
		// Start with an empty level sized from the map properties.
		String mapGroup = GameApp.getPropertyOr("mapGroup", "custom");
		String mapName = GameApp.getPropertyOr("mapName", "temp");
		String mapWidth = GameApp.getPropertyOr("mapWidth", "20");
		String mapHeight = GameApp.getPropertyOr("mapHeight", "20");
		// parseInt throws NumberFormatException for a non-numeric width or height. With no
		// properties set, the defaults give a 20×20 level.
		GameMap level = createLevel(new Size(Integer.parseInt(mapWidth), Integer.parseInt(mapHeight)));
		levelLoader.folder = mapGroup;
		// With the default properties the loader points at folder "custom" and file "temp.xml".
		levelLoader.fileName = mapName+".xml";
		levelLoader.level = level;
		currentLevel = levelLoader.level;
		renderListener = new KeyState(new KeyBindings());
		callback = new TouchInput(new EditorMouseHandler());
	}
	
	public final void reloadThumbnails() {
		levelRegistry.setup("levels", LevelThumbnail.class, ".xml");
		// tileSelector is null-checked here, so this method tolerates being called before that
		// field is usable.
		if (tileSelector != null) {
			tileSelector.resetItems();
		}
	}
	
	/**
	 * Rescans levels so newly saved files appear in the tile selector, then marks the run state
	 * running again, so the engine thread steps again after a dialog.
	 */
	public final void render() {
		reloadThumbnails();
		runState.running  = true;
	}
	
	/**
	 * Makes the loader's level the current one, as a level switch does, so a new map is shown.
	 */
	public final void refresh() {
		currentLevel = levelLoader.level;
		// The level switch mirrors the tail of onSelected: set currentLevel, rescan and resume,
		// then drop both cursor singletons.
		render();
		MainCursor.instance = null;
		PlainCursor.instance = null;
	}
	
	public final static Editor getInstance(){
		return (Editor) instance;
	}
	
	public final boolean isEditorMode() {
		return true;
	}
	
	public final SaveManager getEditorState() {
		return editorState;
	}
	
	public final BlockSelector getBlockSelector(){
		return blockSelector;
	}
	
	final public TextureSelector getTextureSelector() {
		return textureSelector;
	}
	
	public final DefaultTile createMapLoader() {
		return new DefaultTile();
	}
	
	/**
	 * Parents are created before children because mkdir makes one level only. A group folder whose
	 * parent is missing is not created.
	 */
	public final void ensureDirectories(String mapGroup) {
		File levelsFolder = new File(resourcesPath, "levels");
		File levelsImgFolder = new File(resourcesPath, "levels-img");
		File currentGroupFolder = new File(levelsFolder, mapGroup);
		File currentGroupImgFolder = new File(levelsImgFolder, mapGroup);
		if (!levelsFolder.exists()) {
			levelsFolder.mkdir();
		}
		if (!levelsImgFolder.exists()) {
			levelsImgFolder.mkdir();
		}
		if (!currentGroupFolder.exists()) {
			currentGroupFolder.mkdir();
		}
		if (!currentGroupImgFolder.exists()) {
			currentGroupImgFolder.mkdir();
		}
	}
	
	/**
	 * Null until createResourceSource runs. Because a File with a null parent resolves its child
	 * against the working directory, calling ensureDirectories earlier would create the folders
	 * there.
	 */
	private String resourcesPath;
	public final ResourceSource createResourceSource() {
		ClassResourceSource classResourceSource = new ClassResourceSource();
		CompositeResourceSource compositeResourceSource = new CompositeResourceSource(classResourceSource);
		// The default "." makes the working directory the editor's resource root.
		resourcesPath = GameApp.getPropertyOr("editorResourcesPath", ".");
		ensureDirectories("custom");
		// Both kinds read from the same root folder, the one that ensureDirectories has just
		// filled with levels and levels-img subfolders.
		compositeResourceSource.sources.put("levels", new FileResourceLoader(new File(resourcesPath)));
		compositeResourceSource.sources.put("levels-img", new FileResourceLoader(new File(resourcesPath)));
		return compositeResourceSource;
	}
	
	public final Spawner createSpawner() {
		return new EntityFactory();
	}
	
	public final CubeSelector getCubeSelector() {
		return cubeSelector;
	}
	
	public final EditorPanel getEditorPanel() {
		return editorPanel;
	}
	/**
	 * Empties the chunks, then every engine and entity list, and ends with a fresh
	 * DrawableRegistry, so a following level starts with no leftover drawables.
	 */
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
	}
	
	public final TileSelector getTileSelector() {
		return tileSelector;
	}
	
	/**
	 * A tile selection loads that level from levels/<kind>/<label>.xml; an empty selection only
	 * resumes the engine thread. Load failures are rethrown as GameException.
	 */
	public final void onSelected(ItemSelector selector) {
		if (selector instanceof TileSelector) {
			if (selector.getSelected() != null) {
				// The kind names the group folder and the label names the file base. For example,
				// kind "custom" with label "temp" reads levels/custom/temp.xml.
				String loading[] = new String[]{selector.getSelected().kind, selector.getSelected().label};
				MessageLog2.getInstance().log("Loading level "+loading[0]+"/"+loading[1]);
				// reload() runs before the loader fields are pointed at the new file.
				reload();
				levelLoader.folder = loading[0];
				levelLoader.fileName = loading[1]+".xml";
				try {
					// onResume is empty here. onPause at the end ticks the tiles of
					// getCurrentLevel(), which is still the previous level because currentLevel is
					// only replaced after the try block.
					instance.onResume();
					XmlDocument xmlReader = new XmlDocument();
					xmlReader.load(instance.storage.openStream("levels", loading[0], loading[1]+".xml"));
					levelLoader.level = instance.newLevelFromFile(xmlReader.root.getFirstElement("map"));
					instance.onPause();
				} catch (Exception e) {
					// Every failure (missing stream, bad XML, no map element) surfaces as a
					// GameException, and currentLevel stays unchanged.
					throw new GameException(e);
				}
				currentLevel = levelLoader.level;
				render();
				MainCursor.instance = null;
				PlainCursor.instance = null;
			} else {
				instance.runState.running = true;
			}
		}
		// These type checks are separate ifs rather than else-ifs, so a selector that matches more
		// than one type runs each matching branch.
		if (selector instanceof Trap) {
			getBlockSelector().setSelected(selector.getSelected());
		}
		if (selector instanceof CubeSelector) {
			CubeSelector cube = (CubeSelector) selector;
			tileTool.setCube(cube.getCube());
		}
	}
	
	public final void onPause() {
		// Sets running to true rather than false, then advances the tiles of the current level
		// once.
		instance.runState.running = true;
		instance.getCurrentLevel().tickTiles();
	}
	
	public final void onResume() {
		
	}

	/**
	 * Each editor creates its own selectors, panel and axis state at construction, and the getters
	 * below hand out these same objects.
	 */
	private final SaveManager editorState = new SaveManager();
	private BlockSelector blockSelector = new BlockSelector();
	private final Trap trap = new Trap();
	private TextureSelector textureSelector = new TextureSelector();
	private TileSelector tileSelector = new TileSelector();
	private CubeSelector cubeSelector = new CubeSelector();
	private EditorPanel editorPanel = new EditorPanel();
	private final AxisState axisState = new AxisState();
	private final ArrayList levelNames = new ArrayList();
	public static Backend backend = Backend.Gdx;
	
	public final AxisState getAxisState() {
		return axisState;
	}
	
	public final ScreenAction createAudioBackend() {
		return new EditorBackdrop();
	}
	
	public final Updatable createPhysics() {
		return new LevelEditor();
	}
	
	public final Pointer createRenderer() {
		return new TrackingPointer();
	}
	
	/**
	 * Reuses one list that is cleared on every call, so a list returned earlier is overwritten by
	 * the next call. It holds the textures collected from the current level.
	 */
	final public ArrayList getLevelNames(){
		levelNames.clear();
		levelNames.addAll(instance.getCurrentLevel().collectTextures());
		return levelNames;
	}
	
	public final Trap getTrap() {
		return trap;
	}
	
	public final void onError(Throwable error) {
		// Any reported error ends the process with status 1 after showing a dialog and printing
		// the stack trace.
		JOptionPane.showMessageDialog(null, error.toString());
		error.printStackTrace();
		System.exit(1);
	}
	
	public final void initScene() {
		sceneManager = new ShadowRenderer();
	}

	private boolean ready;
	
	public final boolean isReady() {
		return ready;
	}
	
	public final boolean shouldUseEngineThread() {
		return true;
	}
	
	private TileTool tileTool;
	
	public final TileTool getTileTool() {
		return tileTool;
	}
	/**
	 * Used by both loadAssets and newLevel, so every blank level is a GameMap of the given size.
	 */
	private static GameMap createLevel(Size size) {
		return new GameMap(size);
	}
	public final VoxelMap newLevelFromFile(XmlElement xmlElement) {
		return new GameMap(xmlElement);
	}
	public final VoxelMap newLevel(Size dimensionSize2) {
		return createLevel(dimensionSize2);
	}
}
