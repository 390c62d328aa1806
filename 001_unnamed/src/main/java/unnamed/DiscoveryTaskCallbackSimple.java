/*
 * Discovery listener that records each response on the task; its onFinished does nothing. When a
 * poll finds the task cancelled, it flushes pending changes before reporting that.
 */
package unnamed;

final class DiscoveryTaskCallbackSimple
    implements DiscoveryListener3
{

    DiscoveryTaskCallbackSimple(DiscoveryTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean isCancelled()
    {
        if(owner.cancelled)
            owner.flushPendingChanges();
        return owner.cancelled;
    }

    @Override
    public final void onResponse(Device response)
    {
        owner.recordDevice(response);
    }

    @Override
    public final void onFinished()
    {
    }

    private DiscoveryTask owner;
}
