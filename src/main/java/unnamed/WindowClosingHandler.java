/*
 * When the user closes the dialog, saves its table into the subject first and then disposes the
 * window, so edits are kept without pressing Save.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClosingHandler extends WindowAdapter {
	private PropertiesDialog dialog;

	WindowClosingHandler(PropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		PropertiesDialog.saveProperties(this.dialog);
		this.dialog.dispose();
		super.windowClosing(e);
	}
}
