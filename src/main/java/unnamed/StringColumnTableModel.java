/*
 * Table model that reports every column as String, so cells render and edit as text.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

final class StringColumnTableModel extends DefaultTableModel {

	// Rendering as string
	@Override
	public final Class getColumnClass(int col) {
		return String.class;
	}
}
