/*
 * Edits the table's String cells in a wrapping text area and keeps each row as tall as its tallest
 * cell. Construction installs WrappingCellRenderer for String columns and sizes every row. While a
 * cell is edited, WrappingTextArea calls expandRow or shrinkRow as its text height changes, and
 * both recompute the row the same way.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class AutoHeightCellEditor extends AbstractCellEditor implements TableCellEditor {
	
	/**
	 * Package-visible so that WrappingTextArea can write into the model.
	 */
	JTable table;
	private WrappingTextArea textArea; 
	
	public AutoHeightCellEditor(JTable table) {		
		this.table = table;
		WrappingCellRenderer r = new WrappingCellRenderer();
		// Renders all normal rows.
		this.table.setDefaultRenderer(String.class, r);		
		// Editor used by edited row.
		this.textArea = new WrappingTextArea(this);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);		
		
		for(int r1=0; r1<this.table.getRowCount(); r1++) {
			this.fitRowHeight(r1);			
		}
	}
	
	final void expandRow(int row) {
		this.fitRowHeight(row);
	}
	
	final void shrinkRow(int row) {
		this.fitRowHeight(row);		
	}
	
	/**
	 * Example: renderer heights of 16 and 32 give a row of 42; the editing cell's area already
	 * adds its own 10.
	 */
	private void fitRowHeight(int row) {
		int h = 0;
		for(int col=0; col<this.table.getColumnCount(); col++) {
			int newH;
			if(row == this.table.getEditingRow() && col == this.table.getEditingColumn()) {
				// Preferred size of the editing text area.
				newH = this.textArea.getPreferredSize().height;
			} else {
				// Preferred size of ordinary TextArea (renderer).
				newH = this.table.getDefaultRenderer(String.class).getTableCellRendererComponent(this.table, this.table.getModel().getValueAt(row, col), false, false, row, col).getPreferredSize().height + 10;
			}		
			if(newH>h)
				h = newH;
		}
		this.table.setRowHeight(row, h);
	}	
		
	@Override public final Object getCellEditorValue() {
		return this.textArea.getText();
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// When editing starts, we just set to text the current value.
		this.textArea.setText(table.getValueAt(row, column).toString());
		this.textArea.row = row; this.textArea.column = column;
		this.textArea.lastHeight = this.textArea.getPreferredSize().height;
				
		return this.textArea;		
	}
	
}
