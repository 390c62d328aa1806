/*
 * Under lock2, records each discovered device's id in the discovery task's pending change set, but
 * only while that set exists.
 */
package unnamed;

final class DeviceFoundHandler
    implements DeviceCallback
{

    DeviceFoundHandler(DiscoveryTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDevice(Device d)
    {
        synchronized(owner.lock2)
        {
            if(owner.pendingChanges != null)
                owner.pendingChanges.extras.add(Integer.valueOf(d.id));
        }
    }

    private DiscoveryTask owner;
}
