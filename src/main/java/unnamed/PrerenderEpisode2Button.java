/*
 * Debug button that loads each map file of episode 2 in turn with VoxelMap enabled and legacy mode
 * on. Meanwhile the button shows the current file name, and it shows "Done" at the end.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

final class PrerenderEpisode2Button extends ActionButton
{
	PrerenderEpisode2Button(final Element3 parent, final String title, GridPoint offset)
	{
		super(parent,title,offset);
	}

	public final void onClick()
	{
		VoxelMap.enabled = true;
		// The loop covers files 1 to 16 and runs to the end inside this one click handler.
		for(int i = 1; i <= 16; i += 1)
		{
			String spriteName;
			spriteName = "" + String.format("",i) + "-top.gz";
			setText(spriteName);
			// The log is reset before each map, so it holds output from one map at a time.
			Log.reset();
			try
			{
				GZIPInputStream zstream = new GZIPInputStream(SnormsGame.instance2.storage.openStream("levels", "episode2", spriteName));
				XmlDocument document = new XmlDocument();
				document.load(zstream);
				
				// The game is reloaded before each load, so state from the previous map does not
				// carry over.
				SnormsGame.instance2.reload();
				
				LevelLoader levelLoader = new LevelLoader();

				// The folder and file name go on the shared GameApp loader, while the separate
				// LevelLoader made above does the actual load.
				GameApp.instance.levelLoader.folder = "episode2";
				GameApp.instance.levelLoader.fileName = spriteName.replace("","");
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
