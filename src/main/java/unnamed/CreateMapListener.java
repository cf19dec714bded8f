/*
 * Handles the Create button of NewMapDialog. It reads the four text fields and strips the
 * characters they may not hold. When every field is still non-empty and both sizes lie in 10..150,
 * it builds a new level and hands it to the editor's level loader, then closes the dialog. Any
 * other input leaves the dialog open and shows no message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateMapListener implements ActionListener
{
    /**
     * Registers the link between dialog and listener.
     * @param dialog1 New map dialog.
     */
    CreateMapListener(final NewMapDialog dialog1)
    {
        super();
        this.dialog = dialog1;
    }

    private NewMapDialog dialog;
    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        final String categoryS = this.dialog.categoryField.getText();
        final String nameS = this.dialog.nameField.getText();
        final String mapWidthS = this.dialog.widthField.getText();
        final String mapHeightS = this.dialog.heightField.getText();
        // clean values :
        final String category = categoryS.replaceAll("[^a-zA-Z0-9]", "");
        final String name = nameS.replaceAll("[^a-zA-Z0-9_]", "");
        final String mapWidthC = mapWidthS.replaceAll("[^0-9]", "");
        final String mapHeightC = mapHeightS.replaceAll("[^0-9]", "");
        if (category.length() > 0 && name.length() > 0 && mapWidthC.length() > 0 && mapHeightC.length() > 0)
        {
            // The filter leaves only digits, so the one remaining failure is a number too large
            // for int, such as "99999999999", which throws NumberFormatException.
            final int width = Integer.parseInt(mapWidthC);
            final int height = Integer.parseInt(mapHeightC);
            if (width >= 10 && width <= 150 && height >= 10 && height <= 150)
            {
                // The editor is reloaded before the level is created, and refresh runs only after
                // folder, file name and level are all set, so it sees the new map.
                Editor.getInstance().reload();
                final VoxelMap map = GameApp.getInstance().newLevel(new Size(width, height));
                Editor.getInstance().levelLoader.folder = category;
                // The stored file name is the cleaned name with ".xml" appended.
                Editor.getInstance().levelLoader.fileName = name + ".xml";
                Editor.getInstance().levelLoader.level = map;
                Editor.getInstance().refresh();
                this.dialog.dispose();
            }
        }
    }
}
