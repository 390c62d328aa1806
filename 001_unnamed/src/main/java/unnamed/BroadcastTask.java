/*
 * Keeps a list of device listeners that threads may add to or remove from, and lets a subclass
 * report each found device to every listener in the order they were added. All three list
 * operations lock the list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BroadcastTask implements Runnable
{
    private List listeners;
    
    static {
        final int[] toneFreqs = new int[] { 180, 400, 100, 80, 250, 450 };
    }
    
    public BroadcastTask(final String s) {
        this.listeners = new ArrayList();
    }
    
    public final DeviceListener2 addListener(final DeviceListener2 deviceListener2) {
        synchronized (this.listeners) {
            this.listeners.add(deviceListener2);
        }
        // Returns the same listener so the caller can keep it for a later removeListener call.
        return deviceListener2;
    }
    
    public final void removeListener(final DeviceListener2 deviceListener2) {
        synchronized (this.listeners) {
            this.listeners.remove(deviceListener2);
        }
    }
    
    protected final synchronized void notifyListeners(final Device device) {
        synchronized (this.listeners) {
            final Iterator<DeviceListener2> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onDeviceFound(device);
            }
        }
    }
}
