/*
 * Button that opens the "levels" folder under the level storage directory in the system file
 * browser through AWT Desktop.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

final class OpenLevelsFolderButton extends SmallButton
{
	OpenLevelsFolderButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset)
	{
		super(parent,title,icon,offset);
	}

	public final void onClick()
	{
		try
		{
			Desktop.getDesktop().open(new File(FileStorage.getLevelStorageDir(), "levels"));
		}
		catch(IOException ex)
		{
			// If the folder cannot be opened, a Swing dialog shows the full path so the user can
			// find it by hand, and the stack trace is printed.
			JOptionPane.showMessageDialog(null,
				"Could not open directory, please navigate to '" + new File(FileStorage.getLevelStorageDir(), "levels") + "' manually");
			ex.printStackTrace();
		}
	}
}
