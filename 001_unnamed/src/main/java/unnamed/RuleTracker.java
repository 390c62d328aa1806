package unnamed;

/**
 * Base of the trackers that re-evaluate their objects on a thread of their own every few seconds
 * (the interval is read again each round) and follow the changes of the node tree as a listener
 * of the context.
 */
public abstract class RuleTracker extends EmptyListener implements Runnable {
    protected DeviceManager host;
    public int runCount;
    public volatile boolean stopped;
    public Thread thread;

    public RuleTracker(DeviceManager host) {
        this.host = host;
    }

    public abstract String getThreadName();

    protected abstract int getIntervalSeconds();

    public abstract void init();

    public abstract void evaluate();

    public final void start() {
        this.thread = new Thread(this, this.getThreadName());
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public final void stop() {
        this.stopped = true;
        this.host.unregisterHandler(this);
        if (this.thread != null) {
            this.thread.interrupt();
        }
    }

    @Override
    public final void run() {
        while (!this.stopped) {
            try {
                Thread.sleep(this.getIntervalSeconds() * 1000L);
            } catch (InterruptedException e) {
                continue;
            }

            try {
                this.evaluate();
            } catch (Throwable e) {
                Loggers2.rulesTrackerLog.error(this.getThreadName() + ": evaluation failed", e);
            }
        }
    }
}
