/*
 * Renders every String cell with one shared, read-only, word-wrapping text area, so
 * AutoHeightCellEditor can measure how tall wrapped text is; other values render empty.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public final class WrappingCellRenderer extends JTextArea implements TableCellRenderer {
	public WrappingCellRenderer() {
		super();
    	this.setEditable(false);
	    this.setLineWrap(true);
	    this.setWrapStyleWord(true);      	    
    }
	
	/**
	 * The selection and focus flags are ignored.
	 */
	@Override public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof String) {
			this.setText((String) value);
		} else this.setText("");
		return this;
	}
	
}
