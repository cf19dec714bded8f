package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the frame on close, but leaves it in the open-frames map.
 */
final class FrameCloseListener extends WindowAdapter {

	private SelectionFrame frame;
	
	FrameCloseListener(SelectionFrame frame) {
		this.frame = frame;
		
	}
	
	@Override public final void windowClosing(WindowEvent arg0) {
		// Closing the level list without a pick resumes the editor it paused.
		GameApp.getInstance().runState.running = true;
		this.frame.dispose();
		super.windowClosing(arg0);
	}
	
}
