package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Saves the owning dialog's table whenever a watched property of the table changes.
 */
final class PropertyRefreshListener implements PropertyChangeListener {

	private PropertiesDialog owner;
	
	PropertyRefreshListener(PropertiesDialog p) {
		this.owner = p;
	}
	
	@Override public final void propertyChange(PropertyChangeEvent arg0) {
		PropertiesDialog.saveProperties(this.owner);
	}
	
}
