package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.EditorBoot.onEditor;
import static unnamed.EditorBoot.press;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** The editor's jobs: a map saved as the save key does and opened again from the level list; its keys and the commands they run. */
public class EditorTest {

	private static Editor editor;

	@BeforeClass
	public static void start() throws Exception {
		editor = EditorBoot.start();
	}

	/** A new empty map in folder "tests", as the new map dialog makes it. */
	private static void newMap(String name, int width, int height) throws Exception {
		onEditor(() -> {
			editor.reload();
			// The folder and file name set where write saves. The tests read the file back from
			// levels/tests/<name>-top.gz.
			editor.levelLoader.folder = "tests";
			editor.levelLoader.fileName = name + ".xml";
			editor.levelLoader.level = editor.newLevel(new Size(width, height));
			editor.refresh();
		});
	}

	/**
	 * A new map whose floor is made as a user makes it: the floor tile picked in the tile list,
	 * then the fill key on the empty layer at the cursor's start, 0/0/0.
	 */
	private static void floor(String name, int size) throws Exception {
		newMap(name, size, size);
		onEditor(() -> editor.getTileTool().setCube(CubeShape.getCube()));
		pick("floor");
		// Done when every cell of layer 0 holds a cube: size*size, 36 for a 6x6 map.
		press(() -> cubes(0) == size * size, Keys.G);
	}

	/** What a click on the tile in the tile list does. */
	private static void pick(String label) throws Exception {
		onEditor(() -> {
			// Every item with the label is selected in turn, so if labels repeat the last one
			// stays selected.
			for (Object item : editor.getBlockSelector().getItems())
				if (((Tile) item).label.equals(label)) editor.getBlockSelector().setSelected((Element2) item);
		});
	}

	/** What a click at voxel x/y/z does. */
	private static void cursor(int x, int y, int z) throws Exception {
		onEditor(() -> MainCursor.getInstance().setPosition(ShortVector3.obtain(x, y, z)));
	}

	/** Whether the cube at x/y/z holds a voxel. */
	private static boolean cube(int x, int y, int z) {
		// A cube is 4x4x4 voxels. i runs over its 64 as x = i % 4, y = i / 4 % 4, z = i / 16, so
		// cube 2/0/1 starts at voxel 8/0/4. One non-zero voxel is enough.
		for (int i = 0; i < 64; i++)
			if (editor.getCurrentLevel().getVoxel(x * 4 + i % 4, y * 4 + i / 4 % 4, z * 4 + i / 16) != 0) return true;
		return false;
	}

	/** The number of cubes on layer z. */
	private static int cubes(int z) {
		int n = 0;
		for (int x = 0; x < editor.getCurrentLevel().size.width; x++)
			for (int y = 0; y < editor.getCurrentLevel().size.height; y++)
				if (cube(x, y, z)) n++;
		return n;
	}

	/** Every voxel's tile, or null where it is empty. */
	private static Tile[] tiles() {
		VoxelMap map = editor.getCurrentLevel();
		// Four voxels per cell each way and 44 voxel layers (cube layer 10 ends at 43). A 6x6 map
		// gives 24*24*44 = 25344 entries.
		Tile[] tiles = new Tile[map.size.width * 4 * map.size.height * 4 * 44];
		for (int i = 0; i < tiles.length; i++)
			tiles[i] = map.getTexture(i % (map.size.width * 4), i / (map.size.width * 4) % (map.size.height * 4), i / (map.size.width * 4 * map.size.height * 4));
		return tiles;
	}

	/** What the save key writes in height-map mode: the form the game loads. */
	private static void writeTop() throws Exception {
		onEditor(() -> {
			editor.ensureDirectories("tests");
			// heightMapMode is a global flag. It is turned off again right after the write in the
			// same step, so the loop never sees it on.
			VoxelMap.heightMapMode = true;
			editor.levelLoader.write();
			VoxelMap.heightMapMode = false;
		});
	}

	@Test
	public void savedMapOpensAgainWithItsSizeAndSprites() throws Exception {
		// A new 12x10 map with one sprite.
		newMap("room", 12, 10);
		onEditor(() -> {
			// The position 9/13/4, the facing SouthWest and the names are checked after the map is
			// opened again.
			editor.spawner.spawn("boom1", "effects", "explosion", ShortVector3.obtain(9, 13, 4), Direction.SouthWest, new HashMap());
			// What the save key does: the full form, then the height-map form the game loads.
			editor.ensureDirectories("tests");
			// The full form is written first, then the height-map form, as the save key does.
			VoxelMap.heightMapMode = false;
			editor.levelLoader.write();
		});
		writeTop();

		// What picking it in the level list does.
		onEditor(() -> editor.reloadThumbnails());
		TileSelector levels = editor.getTileSelector();
		Element2 room = null;
		for (Object item : levels.getItems()) {
			Element2 e = (Element2) item;
			// The map is matched by both folder (kind) and name.
			if (e.kind.equals("tests") && e.label.equals("room")) room = e;
		}
		assertNotNull("the saved map is in the level list", room);
		levels.setSelected(room);
		// onSelected loads the map on the editor loop, as a pick in the list does.
		onEditor(() -> editor.onSelected(levels));

		VoxelMap map = editor.getCurrentLevel();
		assertEquals(12, map.size.width);
		assertEquals(10, map.size.height);
		Creature2 sprite = DrawableRegistry.instance.get("boom1");
		assertNotNull("the sprite is loaded back", sprite);
		assertEquals("9.0/13.0/4.0", sprite.position.getX() + "/" + sprite.position.getY() + "/" + sprite.position.getZ());
		ModelHolder model = sprite.getSprite2();
		assertEquals("effects/explosion/SouthWest", model.path + "/" + model.namespace + "/" + model.facing);
	}

	@Test
	public void scriptTypedInASpritesPropertiesIsSavedWithTheMap() throws Exception {
		newMap("exit", 5, 5);
		onEditor(() -> editor.spawner.spawn("exit", "items", "trigger_1", ShortVector3.obtain(8, 8, 4), Direction.East, new HashMap()));
		// What the properties dialog does when the value is typed into its table and Save is pressed.
		PropertiesDialog dialog = PropertiesDialog.show(DrawableRegistry.instance.get("exit"), null, null);
		javax.swing.table.TableModel table = dialog.table.getModel();
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getValueAt(row, 0).equals("onEnterOnce")) table.setValueAt("endLevel", row, 1);
		PropertiesDialog.saveProperties(dialog);
		dialog.dispose();
		writeTop();

		XmlDocument doc = new XmlDocument();
		doc.load(new GZIPInputStream(new FileInputStream(new File(System.getProperty("editorResourcesPath"), "levels/tests/exit-top.gz"))));
		XmlElement sprite = doc.root.getFirstElement("map").getFirstElement("sprites").getFirstElement("sprite");
		// The script is read from the height-map file, the form the game loads.
		assertEquals("endLevel", sprite.getChildText("onEnterOnce", "").toString());
		// It is stored with category Scripts, as the hand-written help sign level stores its
		// onEnter.
		assertEquals("Scripts", sprite.getFirstElement("onEnterOnce").getAttribute("category", "").toString());
	}

	@Test
	public void heightMapFormHoldsOneHeightPerMinicubeColumn() throws Exception {
		newMap("flat", 11, 13);
		writeTop();

		File top = new File(System.getProperty("editorResourcesPath"), "levels/tests/flat-top.gz");
		XmlDocument doc = new XmlDocument();
		doc.load(new GZIPInputStream(new FileInputStream(top)));
		XmlElement map = doc.root.getFirstElement("map");
		assertEquals(11, map.getAttribute("width", "0").getInt());
		// One byte per minicube column: 11*4 by 13*4 columns gives 44*52 = 2288 bytes.
		byte[] heights = Base64.decode(map.getChildText("height", "").toString());
		assertEquals(11 * 4 * 13 * 4, heights.length);
		byte[] empty = new byte[heights.length];
		Arrays.fill(empty, (byte) -1);
		assertTrue("an empty column has height -1", Arrays.equals(empty, heights));

		// A cube on the top layer, 10, fills minicubes 40 to 43.
		pick("floor");
		// The cursor is in voxels, so z 40 is cube layer 10.
		cursor(0, 0, 40);
		press(() -> cube(0, 0, 10), Keys.SPACE);
		writeTop();
		doc.load(new GZIPInputStream(new FileInputStream(top)));
		// The height of column 0/0, its first byte, is the top voxel 43.
		assertEquals(43, Base64.decode(doc.root.getFirstElement("map").getChildText("height", "").toString())[0]);
	}

	@Test
	public void editorKeysAreLibgdxKeyCodes() {
		KeyMap keys = editor.renderListener.keys;
		// Each action lists libgdx Keys codes. An action with no key gives null.
		assertEquals(Arrays.asList(Keys.S), keys.getKeysFor("save"));
		assertEquals(new HashSet<Object>(Arrays.asList(Keys.DEL, Keys.FORWARD_DEL)), new HashSet<Object>(keys.getKeysFor("delete")));
		assertEquals(Arrays.asList(Keys.ESCAPE), keys.getKeysFor("cancel"));
		assertEquals(Arrays.asList(Keys.F1), keys.getKeysFor("help"));
		assertEquals(Arrays.asList(Keys.F8), keys.getKeysFor("grid"));
		assertTrue(keys.getKeysFor("up").contains(Keys.DPAD_UP));
		assertNull(keys.getKeysFor("image"));
	}

	@Test
	public void spaceAndDeleteActOncePerPress() throws Exception {
		newMap("keys", 4, 4);
		pick("floor");
		press(() -> cube(0, 0, 0), Keys.SPACE);
		// Each Right moves the cursor one cube, 4 voxels. Waiting for the position keeps each
		// press in its own step.
		press(() -> MainCursor.getInstance().getPositionCopy().posX == 4, Keys.RIGHT);
		press(() -> MainCursor.getInstance().getPositionCopy().posX == 8, Keys.RIGHT);
		// Only the first Space placed a cube. The cursor moves did not place it again.
		assertEquals("one press places one cube", 1, cubes(0));
		press(() -> cube(2, 0, 0), Keys.SPACE);
		press(() -> !cube(2, 0, 0), Keys.FORWARD_DEL);
		press(() -> MainCursor.getInstance().getPositionCopy().posX == 4, Keys.LEFT);
		press(() -> MainCursor.getInstance().getPositionCopy().posX == 0, Keys.LEFT);
		// The cursor goes on to -4, one cube outside the map. Cube 0 still holds its voxels after
		// Delete was pressed at cube 2.
		press(() -> MainCursor.getInstance().getPositionCopy().posX == -4, Keys.LEFT);
		assertTrue("one press deletes one cube", cube(0, 0, 0));
	}

	@Test
	public void fillMakesAFloorAndPaintsIt() throws Exception {
		floor("fill", 6);
		pick("door_blue");
		// This waits for the far corner, voxel 23/23 of a 24-voxel side, and then checks the near
		// corner at z 3.
		press(() -> editor.getCurrentLevel().getTexture(23, 23, 0).label.equals("door_blue"), Keys.G);
		assertEquals("door_blue", editor.getCurrentLevel().getTexture(0, 0, 3).label);
	}

	@Test
	public void ctrlNoiseFlattensACubeAndNoiseRaisesHills() throws Exception {
		floor("noise", 8);
		// Voxel 16/16/4 is cube 4/4/1, on top of the floor.
		cursor(16, 16, 4);
		press(() -> cube(4, 4, 1), Keys.SPACE);
		cursor(16, 16, 0);
		// Ctrl+B with the cursor on the floor removes the raised cube.
		press(() -> !cube(4, 4, 1), Keys.CONTROL_LEFT, Keys.B);
		cursor(16, 16, 4);
		press(() -> cubes(1) > 0, Keys.B);
		// From a cursor above the top layer, noise walks down to the floor.
		floor("high", 8);
		// z 60 is above the 44 voxel layers of the map.
		cursor(16, 16, 60);
		press(() -> cubes(1) > 0, Keys.B);
	}

	@Test
	public void pageUpAndDownRaiseAndLowerLayers() throws Exception {
		floor("walls", 5);
		cursor(8, 8, 4);
		// Page Up fills the whole 5x5 layer above the floor: 25 cubes.
		press(() -> cubes(1) == 25, Keys.PAGE_UP);
		cursor(8, 8, 8);
		press(() -> cubes(2) == 25, Keys.PAGE_UP);
		cursor(8, 8, 4);
		// Page Down with the cursor at layer 1 empties layer 2 again.
		press(() -> cubes(2) == 0, Keys.PAGE_DOWN);
		cursor(8, 8, 8);
		// With layer 1 full and layer 2 empty, Ctrl+Page Up leaves layer 1 empty and layer 2 full.
		// Ctrl+Page Down reverses it.
		press(() -> cubes(1) == 0 && cubes(2) == 25, Keys.CONTROL_LEFT, Keys.PAGE_UP);
		press(() -> cubes(1) == 25 && cubes(2) == 0, Keys.CONTROL_LEFT, Keys.PAGE_DOWN);
	}

	@Test
	public void mountainKeysRaiseHills() throws Exception {
		floor("hills", 12);
		cursor(12, 12, 4);
		// Voxel 12/12/4 is cube 3/3/1.
		press(() -> cube(3, 3, 1), Keys.M);
		cursor(36, 36, 4);
		press(() -> cube(9, 9, 1), Keys.CONTROL_LEFT, Keys.M);
	}

	@Test
	public void pickedUpCubeIsPastedOnANewMap() throws Exception {
		floor("picked", 4);
		press(() -> editor.getBlockSelector().getSelected() == null, Keys.E);
		press(() -> editor.getBlockSelector().getSelected() != null, Keys.I);
		newMap("pasted", 4, 4);
		press(() -> cube(0, 0, 0), Keys.SPACE);
		assertEquals("floor", editor.getCurrentLevel().getTexture(0, 0, 0).label);
	}

	@Test
	public void qubicleExportDrawsTheModelsViewsBesideIt() throws Exception {
		File model = File.createTempFile("model", ".xml");
		// A 2-wide model holding one cube of colour id 1, pure red.
		Files.writeString(model.toPath(), "<qubicle><colormap><color id=\"1\" r=\"255\" g=\"0\" b=\"0\"/></colormap>"
				+ "<model><matrix xsize=\"2\"><cube x=\"1\" y=\"1\" z=\"1\" colorid=\"1\"/></matrix></model></qubicle>");
		Field field = CubeTextureExporter.class.getDeclaredField("chooser");
		field.setAccessible(true);
		JFileChooser chooser = (JFileChooser) field.get(null);
		// The model file is picked in the chooser that X opens, as a user picks it.
		new Thread(() -> {
			while (!chooser.isShowing())
				LockSupport.parkNanos(20000000);
			EventQueue.invokeLater(() -> {
				chooser.setSelectedFile(model);
				chooser.approveSelection();
			});
		}).start();
		// The view is written beside the model, under the model's name with .0.5.png in place of
		// .xml.
		File view = new File(model.getPath().replace(".xml", ".0.5.png"));
		press(() -> view.exists(), Keys.X);
		BufferedImage image = ImageIO.read(view);
		boolean red = false;
		for (int i = 0; i < image.getWidth() * image.getHeight(); i++)
			red |= image.getRGB(i % image.getWidth(), i / image.getWidth()) == 0xffff0000;
		assertTrue("the views hold the cube's colour", red);
	}

	@Test
	public void editedMapIsSavedLoadedBackAndDrawnOnTheMinimap() throws Exception {
		floor("edited", 6);
		cursor(8, 8, 4);
		press(() -> cube(2, 2, 1), Keys.SPACE);
		press(() -> cubes(1) > 1, Keys.B);
		File preview = new File(System.getProperty("editorResourcesPath"), "levels-img/tests/edited.png");
		// Waits until the preview image exists and is not empty, as a sign that the save has run.
		press(() -> preview.length() > 0, Keys.S);
		// Copied before the reload, so it can be compared voxel by voxel afterwards.
		Tile[] edited = tiles();

		onEditor(() -> {
			editor.reloadThumbnails();
			TileSelector levels = editor.getTileSelector();
			for (Object item : levels.getItems())
				if (((Element2) item).kind.equals("tests") && ((Element2) item).label.equals("edited")) levels.setSelected((Element2) item);
			editor.onSelected(levels);
		});
		assertTrue("the loaded map holds the edits", Arrays.equals(edited, tiles()));

		press(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof MiniMapWindow && f.isShowing()), Keys.F2);
		// Painted on the window's own thread, as it paints itself, once to size it and once to look at.
		MiniMapWindow minimap = MiniMapWindow.getInstance();
		EventQueue.invokeAndWait(() -> minimap.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()));
		BufferedImage drawn = new BufferedImage(minimap.getWidth(), minimap.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> minimap.paint(drawn.getGraphics()));
		// Only the low 24 bits are compared, so alpha is ignored. The window's centre, lowered by
		// half of 20 pixels, shows the floor's main colour.
		assertEquals(editor.getCurrentLevel().getTexture(0, 0, 0).getMainColor().toRgb888() & 0xffffff, drawn.getRGB(minimap.getWidth() / 2, (minimap.getHeight() + 20) / 2) & 0xffffff);
		// A click in the middle of cell 3/2 (the map's 6x6 cells and its border, 8 pixels a side, fill the window less its margins) moves the cursor there.
		float xScale = (minimap.getWidth() - 30) / 8f, yScale = (minimap.getHeight() - 50) / 8f;
		// The border takes one grid cell, so map cell 3/2 is grid cell 4/3, and its middle lies
		// 4.5 and 3.5 cells in from the 15 and 35 pixel margins.
		EventQueue.invokeAndWait(() -> minimap.processMouseEvent(new MouseEvent(minimap, MouseEvent.MOUSE_PRESSED, 0, 0, 15 + (int) (4.5f * xScale), 35 + (int) (3.5f * yScale), 1, false, MouseEvent.BUTTON1)));
		// Cell 3/2 is voxel 12/8, at four voxels per cell.
		assertEquals("12/8", MainCursor.getInstance().getPositionCopy().posX + "/" + MainCursor.getInstance().getPositionCopy().posY);
		minimap.dispose();
	}
}
