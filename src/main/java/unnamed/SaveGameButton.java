/*
 * Debug button that writes the given SaveGame, serialized with serialize(false), to save.xml in
 * the storage folder, replacing any existing file. LoadGameButton reads that file back.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

final class SaveGameButton extends ActionButton
{
	private SaveGame saveData;

	SaveGameButton(final Element3 parent, final String title, GridPoint offset,SaveGame saveData)
	{
		super(parent,title,offset);
		this.saveData = saveData;
	}

	public final void onClick()
	{
		try
		{
			File file = new File(FileStorage.getStorageDir(), "save.xml");
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
			// The whole serialized text is written in one call, and the file is closed right
			// after.
			fileWriter.write(saveData.serialize(false));
			fileWriter.close();
			Log.flush();
		}
		catch(final Exception ex)
		{
			// Any I/O or serialization error is only printed, and the screen stays as it is.
			ex.printStackTrace();
		}
	}
}
