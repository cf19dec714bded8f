package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the new-map dialog when its window is closed.
 */
final class NewMapWindowListener extends WindowAdapter
{
    /**
     * Registers window<->dialog coupling.
     * @param dialog1 Dialog instance.
     */
    NewMapWindowListener(final NewMapDialog dialog1)
    {
        super();
        this.dialog = dialog1;
    }
    
    private NewMapDialog dialog;
    @Override
    public final void windowClosing(final WindowEvent event)
    {
        // Closing the window resumes the editor, as Cancel does.
        GameApp.getInstance().runState.running = true;
        this.dialog.dispose();
        super.windowClosing(event);
    }
}
