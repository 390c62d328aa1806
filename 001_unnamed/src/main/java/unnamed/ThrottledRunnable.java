/*
 * Wraps a task so that, after it runs, it may also request a redraw from the owner, at most once
 * per frameDuration, when rate limiting is on. The time limit is kept in the owner's shared
 * lastFrameMs field, so all throttled tasks of one controller share the same frame budget.
 */
package unnamed;

final class ThrottledRunnable implements Runnable
{
    private Runnable task;
    private boolean limitRate;
    private CanvasController owner;

    ThrottledRunnable(final CanvasController owner, final Runnable task, final boolean limitRate)
    {
        this.owner = owner;
        ThrottledRunnable.this.task = task;
        ThrottledRunnable.this.limitRate = limitRate;
    }

    public final void run()
    {
        // The task always runs; throttling only decides whether a redraw follows.
        ThrottledRunnable.this.task.run();

        if (!ThrottledRunnable.this.limitRate)
        {
            return;
        }

        // Redraw only once the throttle interval has passed
        if (owner.lastFrameMs == 0 || System.currentTimeMillis() >= owner.lastFrameMs)
        {
            // lastFrameMs stores the earliest time of the next allowed redraw. With frameDuration
            // 40, a run at 1000 redraws and sets 1040, a run at 1020 does not redraw, and a run at
            // 1045 redraws again. A skipped run does not schedule a redraw for later.
            owner.lastFrameMs = System.currentTimeMillis() + CanvasController.frameDuration;

            // Trigger new frame
            owner.onRedrawRequested();
        }
    }
}
