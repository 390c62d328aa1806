/*
 * A background loop that waits in a very long sleep until interrupted, then posts one hover task
 * per entry in CanvasController.steps, each at its cumulative delay. An interrupt during the
 * sequence restarts it from the first step; after the last step the loop returns to the long wait.
 */
package unnamed;

final class HooverDetectionThread implements Runnable
{
    private CanvasController owner;

    HooverDetectionThread(final CanvasController owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.hoverThread.setName("UI:: hoover-detection thread");

        for (;;)
        {
            try
            {
                // Interrupting this sleep is what starts a hover sequence; the exception is
                // swallowed on purpose.
                Thread.sleep(1316134912L); // roughly 15 days
            }
            catch (InterruptedException interruptedException)
            {
            }

            int time = 0;
            int i = 0;
            while (i != CanvasController.steps.length)
            {
                final int hoverInterval = CanvasController.steps[i];

                try
                {
                    // steps holds cumulative times, so only the difference from the previous step
                    // is slept. With steps {500, 1200}, it sleeps 500 and posts 500, then sleeps
                    // 700 and posts 1200.
                    Thread.sleep(hoverInterval - time);
                    time = hoverInterval;
                    owner.postHoverTask(hoverInterval);
                }
                catch (InterruptedException interruptedException)
                {
                    // restart the sequence from the first interval
                    time = 0;
                    i = -1;
                }

                i++;
            }
        }
    }
}
