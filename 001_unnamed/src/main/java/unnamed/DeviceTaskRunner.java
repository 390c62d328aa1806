/*
 * Runs a check for each task item and waits until all of them finish, the time limit passes or the
 * run is canceled. The constructor sorts the items into Monitor workers. Each started item on a
 * node with membership gets its own ShellConnectMonitor. Other items share one worker per device
 * found above the node and per monitor class. waitForResults starts every worker, polls the
 * completed set every half second, then stops all workers and reports the items still missing.
 * markCompleted adds to that set under the same lock that the polling loop and the final count
 * use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceTaskRunner {
    private List devices;
    private DeviceTask2 stopCheck;

    DeviceManager registry;
    MonitorListener listener;
    /**
     * Items reported done, guarded by lock; the run counts as complete when its size equals
     * devices.size().
     */
    Set completed = new HashSet();
    final Object lock = new Object();
    int mode;
    private List workers = new ArrayList();

    public final int waitForResults(int maxTime, int mode, MonitorListener listener) {
        this.listener = listener;
        // An empty list returns 0 before any worker starts; listener is stored first either way.
        if (devices.size() == 0) {
            return 0;
        }
        this.mode = mode;
        Iterator iter = workers.iterator();
        while (iter.hasNext()) {
            Monitor worker = (Monitor) iter.next();
            worker.start();
        }

        long start = System.currentTimeMillis();
        while (true) {
            // The sleep comes before the first check, so even an instant run waits half a second.
            sleepQuietly(500);
            synchronized (lock) {
                if (completed.size() == devices.size()) {
                    // All done.
                    break;
                }
            }
            long now = System.currentTimeMillis();
            // maxTime is in whole seconds and the division truncates, so maxTime 10 ends the loop
            // only after 11 full seconds.
            if ((now - start) / 1000 > maxTime) {
                // Timeout.
                break;
            }
            if (stopCheck.isCanceled()) {
                break;
            }
        }

        // Shutdown all the checkers.
        iter = workers.iterator();
        while (iter.hasNext()) {
            Monitor checker = (Monitor) iter.next();
            checker.stop();
        }

        // Number of tasks that did not complete.
        int count;
        synchronized (lock) {
            Iterator iterator = this.devices.iterator();
            while (iterator.hasNext()) {
                TaskItem item = (TaskItem) iterator.next();
                // Canceled runs skip timeout notices, but the returned count still includes their
                // unfinished items.
                if (!completed.contains(item) && !stopCheck.isCanceled()) {
                    listener.onItemTimedOut(item);
                }
            }
            count = (devices.size() - completed.size());
        }
        return count;
    }

    static void sleepQuietly(long amount) {
        try {
            // Any failure while sleeping is ignored and the interrupt flag is cleared, so an
            // interrupt does not end the polling early.
            Thread.sleep(amount);
        } catch (Throwable t) {
            // Clear the interrupted state.
            Thread.interrupted();
        }
    }

    public DeviceTaskRunner(List devices, DeviceManager registry, DeviceTask2 stopCheck) {
        this.devices = devices;
        this.registry = registry;
        this.stopCheck = stopCheck;
        Map checkerLookup = new HashMap();

        Iterator iter = this.devices.iterator();
        while (iter.hasNext()) {
            TaskItem item = (TaskItem) iter.next();
            Monitor worker;
            Device node = item.node;
            // Each such item gets its own worker, which is never placed in checkerLookup or
            // shared.
            if (node.hasMembership() && item.started) {
                worker = new ShellConnectMonitor(this, (byte) 0);
                workers.add(worker);
            } else {
                GroupItem device = registry.findDeviceAbove(node);
                if (item.started) {
                    if (device instanceof AirControlServer) {
                        worker = new L2DiscoveryMonitor(this, (byte) 0);
                    } else {
                        worker = new ShellDiscoveryMonitor(this, (Device) device);
                    }
                } else {
                    worker = new EventMonitor(this, (byte) 0);
                }

                // For device id 7 and an EventMonitor the key is "7_unnamed.EventMonitor", so
                // later items for that device and class join the first worker and the newly built
                // one is discarded.
                String key = device.id + "_" + worker.getClass().getName();
                if (checkerLookup.containsKey(key)) {
                    // Reuse the worker already made for this device and kind.
                    worker = (Monitor) checkerLookup.get(key);
                } else {
                    // Set this for the next matching node.
                    workers.add(worker);
                    checkerLookup.put(key, worker);
                }
            }
            // Entries are keyed by node, so a second item on the same node in one worker replaces
            // the first.
            worker.entries.put(item.node, item);
        }
    }

    // Records an item as done and notifies the listener once per item.
    static void markCompleted(DeviceTaskRunner runner, TaskItem item) {
        // Sharing lock with waitForResults keeps completed consistent with its polling and its
        // final count.
        synchronized (runner.lock) {
            if (!runner.completed.contains(item)) {
                runner.completed.add(item);
                runner.listener.onItemCompleted(item);
            }
        }
    }

    static void logDebug(String message) {
        Loggers2.taskLog.debug(message);
    }
}
