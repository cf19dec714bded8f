/*
 * Calls Log.info each time the frame it listens to is resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FrameResizeListener extends ComponentAdapter  {
	
	@Override public final void componentResized(ComponentEvent e) {
		new StringBuilder("componentResized ").append(e).toString();
		Log.info();
	}
	
}
