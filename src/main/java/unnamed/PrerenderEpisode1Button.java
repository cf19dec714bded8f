/*
 * Debug button that loads each map file of episode 1 in turn with VoxelMap enabled and legacy mode
 * on. Meanwhile the button shows the current file name, and it shows "Done" at the end.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

final class PrerenderEpisode1Button extends ActionButton
{
	PrerenderEpisode1Button(final Element3 parent, final String title, GridPoint offset)
	{
		super(parent,title,offset);
	}

	public final void onClick()
	{
		VoxelMap.enabled = true;
		// The loop covers files 1 to 13 and runs to the end inside this one click handler.
		for(int i = 1; i <= 13; i += 1)
		{
			String mapName;

			mapName = "" + String.format("",i) + "-top.gz";
			setText(mapName);
			// The log is reset before each map, so it holds output from one map at a time.
			Log.reset();
			try
			{
				GZIPInputStream zstream = new GZIPInputStream(SnormsGame.instance2.storage.openStream("levels", "episode1", mapName));
				XmlDocument document = new XmlDocument();
				document.load(zstream);
				
				// The game is reloaded before each load, so state from the previous map does not
				// carry over.
				SnormsGame.instance2.reload();
				
				LevelLoader levelLoader = new LevelLoader();

				// The folder and file name go on the shared GameApp loader, while the separate
				// LevelLoader made above does the actual load.
				GameApp.instance.levelLoader.folder = "episode1";
				GameApp.instance.levelLoader.fileName = mapName.replace("","");
				VoxelMap.legacyMode = true;
				levelLoader.load(document.root.getFirstElement("map"));
			}
			catch(IOException ex)
			{
				XmlDocument document = null;
				// An unreadable file only prints its stack trace, and the loop moves on to the
				// next map.
				ex.printStackTrace();
			}
		}
		setText("Done");
		// VoxelMap is disabled again after the loop, so normal play is not left with it on.
		VoxelMap.enabled = false;
	}
}
