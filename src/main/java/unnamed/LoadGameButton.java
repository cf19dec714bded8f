/*
 * Debug button that reads save.xml from the storage folder and loads its XML into the given
 * SaveGame. It neither writes the save nor rebuilds the screen.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

final class LoadGameButton extends ActionButton
{
	private SaveGame saveData;

	LoadGameButton(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		try
		{
			File file = new File(FileStorage.getStorageDir(), "save.xml");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer s = new StringBuffer();
			String line;
			while((line = reader.readLine()) != null) s.append(line);
			// The lines are appended with no separators, so loadXml receives the file with its
			// line breaks removed.
			saveData.loadXml(s.toString());
			Log.flush();
		}
		catch(final Exception ex)
		{
			// Any exception, including a missing file or a parse error, is only printed; the click
			// then has no visible effect.
			ex.printStackTrace();
		}
	}
}
