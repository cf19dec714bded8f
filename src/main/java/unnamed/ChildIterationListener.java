package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Saves the dialog's table into each child of the current tile, then puts the original tile
 * back.
 */
final class ChildIterationListener implements ActionListener {

	private PropertiesDialog owner;
	
	ChildIterationListener(PropertiesDialog p) {
		this.owner = p;
	}
	
	@Override public final void actionPerformed(ActionEvent e) {
		Tile2 old = this.owner.tile;
		// With no tile selected there is nothing to iterate.
		if(this.owner.tile == null) return;
		ArrayList<Tile2> children = this.owner.tile.snapshotList();
		for(Tile2 child : children) {
			this.owner.tile = child;
			PropertiesDialog.saveProperties(this.owner);
		}
		this.owner.tile = old;
	}
	
}
