package unnamed;

import java.util.Iterator;

/**
 * Registry listener of an EventMonitor.
 * <p>
 * Runs the task item of a monitored device when a packet for it reaches the start time or when it gets a device event of type 1 or 2.
 */
final class DeviceEventListener extends EmptyListener {
    private EventMonitor monitor;

    DeviceEventListener(EventMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Checks each packet of the message and runs the task item of its device once the start time is reached.
     */
    @Override
    public final void onHeartbeat(Message3 m) {
        for (Iterator i = m.getPackets().iterator(); i.hasNext(); ) {
            MonitorPacket pi = (MonitorPacket) i.next();
            Device d = this.monitor.context.registry.getDevice(pi.index);

            if (d != null) {
                if (this.monitor.entries.containsKey(d)) {
                    // Run the item once the packet reaches the start time
                    if (pi.extra >= this.monitor.context.mode) {
                        DeviceTaskRunner.markCompleted(this.monitor.context, (TaskItem) this.monitor.entries.get(d));
                    }
                }
            }
        }
    }

    @Override
    public final void onEvent(BaseEvent event) {
        if (event instanceof DeviceEvent) {
            // Declaring and initializing variables
            DeviceEvent dme = (DeviceEvent) event;
            Device d = this.monitor.context.registry.getDevice(dme.deviceId);

            if (d != null) {
                if (this.monitor.entries.containsKey(d)) {
                    // Read device information
                    TaskItem activeEntry = (TaskItem) this.monitor.entries.get(d);

                    if (activeEntry != null) {
                        if (dme.type == 2 || dme.type == 1) {
                            DeviceTaskRunner.markCompleted(this.monitor.context, activeEntry);
                        }
                    }
                }
            }
        }
    }
}
