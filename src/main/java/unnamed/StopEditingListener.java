package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Commits an in-progress cell edit before saving, so the save sees the typed value.
 */
final class StopEditingListener implements ActionListener {

	private PropertiesDialog owner;
	
	StopEditingListener(PropertiesDialog p) {
		this.owner = p;
	}
	
	@Override public final void actionPerformed(ActionEvent arg0) {
		if(this.owner.table.isEditing()) {
			this.owner.table.getCellEditor().stopCellEditing();
		}
		PropertiesDialog.saveProperties(this.owner);
	}

}
