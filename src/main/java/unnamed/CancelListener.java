package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the run state as running again and closes the dialog.
 */
final class CancelListener implements ActionListener
{
    /**
     * Registers link between a dialog and a listener.
     * @param dialog1 New map dialog.
     */
    CancelListener(final NewMapDialog dialog1)
    {
        super();
        this.dialog = dialog1;
    }

    private NewMapDialog dialog;
    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        // The flag is set before the dispose.
        GameApp.getInstance().runState.running = true;
        this.dialog.dispose();
    }
}
