package unnamed;

import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Where the current level comes from (folder and file name under "levels") and the level built
 * from it; writes the level back there from the editor.
 */
public final class LevelLoader {
	public String folder = "";
	public String fileName = "";
	public VoxelMap level;

	/**
	 * Builds the level from its map element, between the engine's onResume and onPause; the
	 * engine reports loading meanwhile.
	 */
	public final void load(final XmlElement map) {
		final GameApp app = GameApp.instance;
		app.setLoading(true);
		try {
			// onPause runs only if building the level succeeds; the loading flag is cleared either
			// way.
			app.onResume();
			level = app.newLevelFromFile(map);
			app.onPause();
		} finally {
			app.setLoading(false);
		}
	}

	/**
	 * Saves the level under levels/folder: as name.xml in the full minicube form, or, while
	 * VoxelMap.heightMapMode is set, as name-top.gz in the height-map form the game loads first.
	 */
	public final void write() {
		final XmlDocument doc = new XmlDocument();
		doc.create("level");
		level.saveMap(doc.root);
		// Removes every ".xml", so "castle.xml" is saved as castle.xml or castle-top.gz.
		final String name = fileName.replace(".xml", "");
		final boolean top = VoxelMap.heightMapMode;
		final ResourceWriter writer = GameApp.instance.storage.createWriter("levels", folder, top ? name + "-top.gz" : name + ".xml");
		try {
			final OutputStream out = top ? new GZIPOutputStream(writer.openStream()) : writer.openStream();
			doc.save(out);
			// finish writes the gzip trailer before the writer closes; the plain stream needs no
			// such step.
			if (top) ((GZIPOutputStream) out).finish();
		} catch (final java.io.IOException e) {
			// Write failures surface as GameException, and the writer is still closed.
			throw new GameException(e);
		} finally {
			writer.close();
		}
	}
}
