package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * Fetches the hardware information of the given devices again (processDevicesAsync), with up to
 * maxThreads devices at a time; preferLowLoad runs the workers at the lowest thread priority.
 */
final class DeviceScanRunner implements Runnable {
    private Server server;
    private boolean preferLowLoad;
    private LinkedList queue;
    private int maxThreads;

    DeviceScanRunner(Server server, boolean preferLowLoad, List deviceIds, int maxThreads) {
        this.server = server;
        this.preferLowLoad = preferLowLoad;
        this.queue = new LinkedList(deviceIds);
        this.maxThreads = Math.max(1, maxThreads);
    }

    @Override
    public final void run() {
        if (this.preferLowLoad) {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }

        Thread[] workers = new Thread[Math.min(this.maxThreads, Math.max(1, this.queue.size()))];
        for (int i = 0; i != workers.length; i++) {
            workers[i] = new Thread(new DeviceScanWorker(this), "DEVICE-SCAN " + (i + 1));
            workers[i].setPriority(Thread.currentThread().getPriority());
            workers[i].start();
        }

        for (int i = 0; i != workers.length; i++) {
            try {
                workers[i].join();
            } catch (InterruptedException e) {
                return;
            }
        }

        this.server.app.log("device scan of the requested devices finished");
    }

    final Integer nextDeviceId() {
        synchronized (this.queue) {
            return this.queue.isEmpty() ? null : (Integer) this.queue.removeFirst();
        }
    }

    final void scan(int deviceId) {
        Device dev = this.server.app.getDevice(deviceId);
        if (dev == null) {
            return;
        }

        try {
            this.server.fetchHwInfo(dev);
        } catch (Throwable e) {
            this.server.app.logError("device scan failed on " + dev, e);
        }
    }
}
