/*
 * Discovery listener that records each responding device on the task and counts each onFinished
 * call in pendingCount2. When a poll finds the task cancelled, it flushes pending changes before
 * reporting that.
 */
package unnamed;

final class DiscoveryTaskCallback
    implements DiscoveryListener3
{

    DiscoveryTaskCallback(DiscoveryTask owner)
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
    public final void onResponse(Device d)
    {
        owner.recordDevice(d);
    }

    @Override
    public final void onFinished()
    {
        owner.pendingCount2++;
    }

    private DiscoveryTask owner;
}
