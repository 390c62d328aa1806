/*
 * Callback invoked with each Device that a broadcaster reports as found.
 */
package unnamed;

import java.util.EventListener;

public interface DeviceListener2 extends EventListener
{
    void onDeviceFound(final Device p0);
}
