/*
 * On window close, disposes the minimap and interrupts its refresher thread so it stops repainting
 * the disposed frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MiniMapWindowListener extends WindowAdapter
{
    /**
     * @param frame1 Window frame.
     */
    MiniMapWindowListener(final MiniMapWindow frame1)
    {
        super();
        this.frame = frame1;
    }
    
    private MiniMapWindow frame;
    @Override
    public final void windowClosing(final WindowEvent event)
    {
        this.frame.dispose();
        this.frame.refresher.interrupt();
        super.windowClosing(event);
    }
}
