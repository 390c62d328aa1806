package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-device handles on a connection opened for the operations a batch runs on a device behind
 * its NAT gateway (OpBatcher): the opener registers the handle under the device, and when the
 * operation on that device has finished (DeviceOpTask) it is released: closed and forgotten.
 */
final class BatcherRegistry {
    private static final Map handles = new HashMap();
    private Device device;
    private Runnable closer;

    private BatcherRegistry(Device device, Runnable closer) {
        this.device = device;
        this.closer = closer;
    }

    static BatcherRegistry register(Device device, Runnable closer) {
        BatcherRegistry handle = new BatcherRegistry(device, closer);
        synchronized (handles) {
            handles.put(device, handle);
        }

        return handle;
    }

    static BatcherRegistry getFor(Device device) {
        synchronized (handles) {
            return (BatcherRegistry) handles.get(device);
        }
    }

    final void release() {
        synchronized (handles) {
            if (handles.get(this.device) == this) {
                handles.remove(this.device);
            }
        }

        this.closer.run();
    }
}
