package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Discovery runs over the UDP discovery protocol: broadcast on the local networks, or probing a list
 * of addresses (SlotScanner).
 */
public final class DeviceDiscovery2 {

    // The devices that answer a broadcast request within timeoutMs.
    public static List discover(int timeoutMs, DiscoveryListener3 listener) {
        QueryServer server = QueryServer.listInterfaces();
        List found = new ArrayList();
        Set macs = new HashSet();
        DeviceListener2 collector = new DeviceListener2() {
            @Override
            public void onDeviceFound(Device device) {
                synchronized (found) {
                    if (!macs.add(device.getMac())) {
                        return;
                    }
                    found.add(device);
                }
                listener.onResponse(device);
            }
        };
        server.addListener(collector);
        try {
            long end = System.currentTimeMillis() + timeoutMs;
            server.search(3, 500L, null);
            while (System.currentTimeMillis() < end && !listener.isCancelled()) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.removeListener(collector);
        }
        synchronized (found) {
            return new ArrayList(found);
        }
    }

    // The devices that answer at the given addresses (each probed three times).
    public static List discover(List addresses, DiscoveryListener3 listener, DeviceManager manager) {
        SlotScanner scanner = new SlotScanner();
        scanner.addresses = addresses;
        scanner.setListener(listener);
        return scanner.search();
    }
}
