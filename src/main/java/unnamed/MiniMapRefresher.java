/*
 * Background thread that repaints its MiniMapWindow about once a second until interrupted;
 * MiniMapWindowListener interrupts it when the window closes.
 */
package unnamed;

final class MiniMapRefresher extends Thread
{
    /**
     * Registers window-to-refresher coupling.
     * @param frame1 Window frame to refresh.
     */
    public MiniMapRefresher(final MiniMapWindow frame1)
    {
        super();
        this.frame = frame1;
    }
    
    private final MiniMapWindow frame;
    @Override
    public final void run()
    {
        while (!Thread.interrupted())
        {
            try
            {
                Thread.sleep(1000L);
            }
            catch (final InterruptedException e)
            {
                // An interrupt during sleep clears the interrupted flag, so the loop must leave
                // here instead of relying on the while check.
                break; // then terminate.
            }
            this.frame.refresh();
        }
    }
}
