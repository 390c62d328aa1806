package unnamed;

/**
 * Executes a task in a thread with a defined poll cycle.
 * <p>
 * Iterates until the monitor is stopped.
 */
final class PollingLoop implements Runnable {
    private String threadName;
    private PollingMonitor monitor;

    PollingLoop(PollingMonitor monitor, String threadName) {
        this.monitor = monitor;
        this.threadName = threadName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Set the thread's name
        Thread.currentThread().setName(this.threadName);

        // Repeat until the loop is broken
        while (!monitor.running) {
            // Polls only once the start time has passed
            if (TimeUtils.timestampNow() > monitor.context.mode) {
                monitor.poll();
            }

            // Waits for next loop
            DeviceTaskRunner.sleepQuietly(monitor.getPollIntervalMs());
        }
    }
}
