package unnamed;

import java.util.Iterator;

/**
 * Polling monitor that sends an L2 discovery query for each pending device every three seconds.
 */
final class L2DiscoveryMonitor extends PollingMonitor {
    private QueryServer queryServer;

    private L2DiscoveryMonitor(DeviceTaskRunner context) {
        super(context, (byte) 0);
    }

    @Override
    public final void start() {
        // Builds a replica of the map for the entries
        this.rebuildActiveMap();

        // Register with the query server
        this.queryServer = QueryServer.listInterfaces();
        this.queryServer.addListener(this);

        // Start polling on its own thread
        this.startThread("L2Discovery poller for " + this.entries.keySet().size() + " devices");
    }

    @Override
    public final void poll() {
        // Synchronize with current context's activeMap
        synchronized (this.activeTasks) {
            // Runs until end of activeMap is reached
            for (Iterator i = this.activeTasks.keySet().iterator(); i.hasNext(); ) {
                TaskItem item = (TaskItem) this.activeTasks.get((String) i.next());

                this.queryServer.search(1, 0L, item.node.getIp());
            }
        }
    }

    @Override
    public final long getPollIntervalMs() {
        return 3000L;
    }

    @Override
    public final void stop() {
        (QueryServer.listInterfaces()).removeListener(this);
        super.stop();
    }

    L2DiscoveryMonitor(DeviceTaskRunner context, byte unused) {
        this(context);
    }
}
