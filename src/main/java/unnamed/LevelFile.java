/*
 * Collects the .gz level files under the levels storage folder into one static list, recording for
 * each its name and a category.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class LevelFile
{
	public String name;
	public String category;
	public java.io.File file;
	
	private static final ArrayList levels = new ArrayList();
	
	public static void scan()
	{
		levels.clear();
		// Takes only files at the top level and one directory deep; a subfolder's name becomes the
		// category, and loose files get "uncategorized".
		for(File level : FileStorage.listFiles("levels"))
		{
			String levelName = level.getName();
			if(level.isDirectory())
			{
				for(File maps : FileStorage.listFiles("levels" + File.separator + levelName))
				{
					if (maps.isFile() && maps.getName().endsWith(".gz"))
					{
						String mapName = maps.getName();
						LevelFile info = new LevelFile();
						// replace removes every ".gz" in the name, so "map.gz" becomes "map".
						info.name = mapName.replace(".gz", "");
						info.category = levelName;
						info.file = maps;
						levels.add(info);
					}
				}
			}
			
			if(level.isFile() && level.getName().endsWith(".gz"))
			{
				String mapName = level.getName();
				LevelFile info = new LevelFile();
				info.name = mapName.replace(".gz", "");
				info.category = "uncategorized";
				info.file = level;
				levels.add(info);
			}
		}
	}
	
	/**
	 * Returns the live list that scan() clears and refills, not a copy.
	 */
	public static java.util.ArrayList getLevels()
	{
		return levels;
	}
}
