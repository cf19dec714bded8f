package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** The editor's jobs: a map saved as the save key does and opened again from the level list; its keys. */
public class EditorTest {

	private static Editor editor;

	@BeforeClass
	public static void start() throws Exception {
		editor = EditorBoot.start();
	}

	/** A new empty map in folder "tests", as the new map dialog makes it. */
	private static void newMap(String name, int width, int height) {
		editor.reload();
		editor.levelLoader.folder = "tests";
		editor.levelLoader.fileName = name + ".xml";
		editor.levelLoader.level = editor.newLevel(new Size(width, height));
		editor.refresh();
	}

	/** What the save key writes in height-map mode: the form the game loads. */
	private static void writeTop() {
		editor.ensureDirectories("tests");
		VoxelMap.heightMapMode = true;
		editor.levelLoader.write();
		VoxelMap.heightMapMode = false;
	}

	@Test
	public void savedMapOpensAgainWithItsSizeAndSprites() throws Exception {
		// A new 12x10 map with one sprite.
		newMap("room", 12, 10);
		editor.spawner.spawn("boom1", "effects", "explosion", ShortVector3.obtain(9, 13, 4), Direction.SouthWest, new HashMap());

		// What the save key does: the full form, then the height-map form the game loads.
		editor.ensureDirectories("tests");
		VoxelMap.heightMapMode = false;
		editor.levelLoader.write();
		writeTop();

		// What picking it in the level list does.
		editor.reloadThumbnails();
		TileSelector levels = editor.getTileSelector();
		Element2 room = null;
		for (Object item : levels.getItems()) {
			Element2 e = (Element2) item;
			if (e.kind.equals("tests") && e.label.equals("room")) room = e;
		}
		assertNotNull("the saved map is in the level list", room);
		levels.setSelected(room);
		editor.onSelected(levels);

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
		editor.spawner.spawn("exit", "items", "trigger_1", ShortVector3.obtain(8, 8, 4), Direction.East, new HashMap());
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
		assertEquals("endLevel", sprite.getChildText("onEnterOnce", "").toString());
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
		byte[] heights = Base64.decode(map.getChildText("height", "").toString());
		assertEquals(11 * 4 * 13 * 4, heights.length);
		byte[] empty = new byte[heights.length];
		Arrays.fill(empty, (byte) -1);
		assertTrue("an empty column has height -1", Arrays.equals(empty, heights));
	}

	@Test
	public void editorKeysAreLibgdxKeyCodes() {
		KeyMap keys = editor.renderListener.keys;
		assertEquals(Arrays.asList(Keys.S), keys.getKeysFor("save"));
		assertEquals(new HashSet<Object>(Arrays.asList(Keys.DEL, Keys.FORWARD_DEL)), new HashSet<Object>(keys.getKeysFor("delete")));
		assertEquals(Arrays.asList(Keys.ESCAPE), keys.getKeysFor("cancel"));
		assertEquals(Arrays.asList(Keys.F1), keys.getKeysFor("help"));
		assertEquals(Arrays.asList(Keys.F8), keys.getKeysFor("grid"));
		assertTrue(keys.getKeysFor("up").contains(Keys.DPAD_UP));
		assertNull(keys.getKeysFor("image"));
	}
}
