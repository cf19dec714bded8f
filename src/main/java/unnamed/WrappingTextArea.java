/*
 * Serves as AutoHeightCellEditor's editor and resizes its row as the wrapped text grows or
 * shrinks.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

final class WrappingTextArea extends JTextArea implements KeyListener {
		
	/**
	 * Preferred height at the last resize, first set when editing starts.
	 */
	int lastHeight = 0;
	int row, column;
	private AutoHeightCellEditor owner;
	
	WrappingTextArea(AutoHeightCellEditor p) {
		super();
		this.owner = p;
		this.addKeyListener(this);
		this.addAncestorListener(new FocusOnAncestorListener(this));				
	}
	
	@Override public final void keyPressed(KeyEvent arg0) {
		
	}
	@Override public final void keyReleased(KeyEvent arg0) {
	}
	/**
	 * A taller area refits the row and copies the text into the model, and a shorter one only
	 * refits. Otherwise the text is copied only while the model cell is empty.
	 */
	@Override public final void keyTyped(KeyEvent arg0) {				
		if(this.getPreferredSize().getHeight() > this.lastHeight) {
			this.lastHeight = this.getPreferredSize().height;
			this.owner.expandRow(this.row);
			this.owner.table.setValueAt(this.getText(), this.row, this.column);
			return;
		}
		else if(this.getPreferredSize().getHeight() < this.lastHeight) {
			this.lastHeight = this.getPreferredSize().height;
			this.owner.shrinkRow(this.row);			
			return;
		}				
		else if(this.owner.table.getValueAt(this.row, this.column).equals("")) { 
			// Pushes the text into the model while the cell is still empty.
			this.owner.table.setValueAt(this.getText(), this.row, this.column);
		}			
	}
	/**
	 * Adds 10 pixels, matching the margin that fitRowHeight gives to rendered cells.
	 */
	@Override public final Dimension getPreferredSize() {
		final Dimension d = super.getPreferredSize();
		d.height += 10;	return d;
	}
	
}
