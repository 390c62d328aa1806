package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Monitor that polls on its own thread until every one of its task items has been run.
 * </p>
 */
abstract class PollingMonitor extends Monitor implements DeviceListener2 {
	// Declaring and initializing global variables
    protected final Map activeTasks = new HashMap();
    final DeviceTaskRunner context;
    protected volatile boolean running;
    private Thread thread;


    public abstract long getPollIntervalMs();
    public abstract void poll();

    private PollingMonitor(DeviceTaskRunner context) {
        super(context, (byte) 0);
        this.context = context;
    }

    /**
     * Copies the entries into the active tasks, keyed by the MAC address of each item's device.
     */
    protected final void rebuildActiveMap() {
        // Iterate through each device entry in the list of entries
        for (Iterator i = this.entries.keySet().iterator(); i.hasNext(); ) {
            // Declaring and initializing local variables
            Device d = (Device) i.next();
            TaskItem ti = (TaskItem) this.entries.get(d);

            this.activeTasks.put(ti.node.getMac(), ti);
        }
    }

    public final void startThread(String displayName) {
        // Declaring and initializing local variables
        this.thread = new Thread((new PollingLoop(this, displayName)));

        // Start polling
        this.thread.start();
    }

    /**
     * Runs the pending task item of a found device once the start time has been reached.
     * Polling stops once no task items are left.
     */
    @Override
    public final void onDeviceFound(Device d) {
        // Nothing to do before the start time
        if (TimeUtils.timestampNow() < this.context.mode) {
            return;
        }

        TaskItem activeEntry = null;

        synchronized (this.activeTasks) {
            // Take the device's pending task item
            activeEntry = (TaskItem) this.activeTasks.get(d.getMac());

            if (activeEntry != null) {
                this.activeTasks.remove(d.getMac());
            }

            // Stop polling once every item has run
            if (this.activeTasks.size() == 0) {
                this.running = true;
            }
        }

        // Running the task if active entry is present
        if (activeEntry != null) {
            DeviceTaskRunner.markCompleted(this.context, activeEntry);
        }
    }

    @Override
    public void stop() {
        this.running = true;
    }

    PollingMonitor(DeviceTaskRunner context, byte unused) {
        this(context);
    }
}
