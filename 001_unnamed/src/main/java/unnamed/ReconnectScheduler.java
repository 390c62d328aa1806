package unnamed;

import java.util.Iterator;

/**
 * Every pollInterval seconds tries to bring back the monitored devices that are offline: their
 * monitoring set-up is pushed to them again (Server.startMonitoring), so a device that lost it (a
 * reboot, a new configuration) reports again. An unreachable device is tried again next round.
 */
public final class ReconnectScheduler implements Runnable {
    private ServerApp app;
    public volatile boolean stopped;
    public Thread thread;

    public ReconnectScheduler(ServerApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("RECONNECT SCHEDULER");

        while (!this.stopped) {
            try {
                Thread.sleep(Math.max(10, this.app.getSettings().pollInterval) * 1000L);
            } catch (InterruptedException e) {
                continue;
            }

            Iterator it = this.app.getAllDevices().iterator();

            while (it.hasNext() && !this.stopped) {
                Device dev = (Device) it.next();
                if (dev.status != 3 || dev.isSimulated()) {
                    continue;
                }

                try {
                    Loggers2.reconnectSchedulerLog.info("reconnecting offline device " + dev.getName());
                    this.app.serverCore.startMonitoring(dev.id, dev.children2, "reconnect", true);
                    this.app.updateNode(dev); // stored online, as HealthTracker stores it offline
                } catch (Throwable e) {
                    Loggers2.reconnectSchedulerLog.info("reconnecting " + dev.getName() + " failed: " + e.getMessage());
                }
            }
        }
    }
}
