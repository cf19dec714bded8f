package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Refreshes the owning dialog whenever a watched property changes.
 */
final class PropertyRefreshListener implements PropertyChangeListener {

	private PropertiesDialog owner;
	
	PropertyRefreshListener(PropertiesDialog p) {
		this.owner = p;
	}
	
	@Override public final void propertyChange(PropertyChangeEvent arg0) {
		PropertiesDialog.access$1200(this.owner);
	}
	
}
