/*
 * Gives the text area keyboard focus whenever it is added to a shown component hierarchy, so
 * typing goes straight into a freshly opened editor; moves and removals are ignored.
 */
package unnamed;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class FocusOnAncestorListener implements AncestorListener {

	private WrappingTextArea area;
	FocusOnAncestorListener(WrappingTextArea area) {
		this.area = area;
	}
	
	@Override public final void ancestorAdded(AncestorEvent arg0) {
		this.area.requestFocus();
	}

	@Override public final void ancestorMoved(AncestorEvent arg0) {
		
	}

	@Override public final void ancestorRemoved(AncestorEvent arg0) {
		
	}

}
