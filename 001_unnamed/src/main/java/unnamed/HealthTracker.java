package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Marks monitored devices offline when their reports stop and online again when they report.
 * A device reports every getStatsInterval() seconds; after backoffFactor missed reports (counted
 * from its last heartbeat, or from the server start for a device that has not reported since) it is
 * offline. Checked every statusEvalInterval seconds; each change is a StatusChangeEvent to the
 * clients and the device is saved.
 */
public final class HealthTracker implements Runnable {
    private ServerApp app;
    private int startTime;
    private volatile boolean stopped;
    private Thread thread;

    public HealthTracker(ServerApp app) {
        this.app = app;
    }

    public final void start(int startTime) {
        this.startTime = startTime;
    }

    public final void stop() {
        this.stopped = true;
        if (this.thread != null) {
            this.thread.interrupt();
        }
    }

    @Override
    public final void run() {
        this.thread = Thread.currentThread();
        this.thread.setName("HEALTH TRACKER");

        while (!this.stopped) {
            try {
                Thread.sleep(this.app.getSettings().statusEvalInterval * 1000L);
            } catch (InterruptedException e) {
                continue;
            }

            try {
                this.evaluate();
            } catch (Throwable e) {
                Loggers2.healthTrackerLog.error("health evaluation failed", e);
            }
        }
    }

    final void evaluate() {
        ServerSettings settings = this.app.getSettings();
        int now = TimeUtils.timestampNow();
        ActionBatch batch = new ActionBatch();
        ArrayList changed = new ArrayList();
        Iterator it = this.app.getAllDevices().iterator();

        while (it.hasNext()) {
            Device dev = (Device) it.next();
            if (dev.status != 2 && dev.status != 3) {
                continue;
            }

            int lastReport = Math.max(dev.lastSeenTime, Math.max(this.startTime, dev.stateTime));
            boolean silent = now - lastReport > settings.getStatsInterval(dev) * Math.max(1, settings.backoffFactor);
            int newState = silent ? 3 : 2;
            if (newState == dev.status || newState == 2 && dev.lastSeenTime <= Math.max(this.startTime, dev.stateTime)) {
                continue;
            }

            Loggers2.healthTrackerLog.info(dev.getName() + (silent ? " went offline" : " came back online"));
            batch.add(new StatusChangeEvent(dev.id, now, dev.status, newState, null));
            dev.status = newState;
            dev.stateTime = now;
            changed.add(dev);
        }

        if (batch.hasChildren()) {
            this.app.submit(batch);
        }

        it = changed.iterator();

        while (it.hasNext()) {
            this.app.updateNode((Device) it.next());
        }
    }
}
