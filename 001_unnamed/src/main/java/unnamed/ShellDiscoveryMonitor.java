package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Polling monitor that runs a shell discovery from a device every five seconds and passes each device found to onDeviceFound.
 * </p>
 */
final class ShellDiscoveryMonitor extends PollingMonitor {
    private DeviceTaskRunner runner;
    private Device device;

    // Constructor functions
    public ShellDiscoveryMonitor(DeviceTaskRunner context, Device device) {
        super(context, (byte) 0);

        this.runner = context;
        this.device = device;
    }

    // Monitor control functions
    @Override
    public final void start() {
        this.rebuildActiveMap();
        this.startThread("ShellDiscovery poller for " + this.entries.keySet().size() + " devices");
    }

    @Override
    public final void poll() {
        List result = (List) DeviceDiscovery.discoverDevices(this.device, this.runner.registry, this.device.getInterfaceName());

        if (result != null) {
            Iterator i = result.iterator();

            while (i.hasNext()) {
                this.onDeviceFound((Device) i.next());
            }
        }
    }

    @Override
    public final long getPollIntervalMs() {
        return 5000L;
    }
}
