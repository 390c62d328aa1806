/*
 * Flushes a discovery task's pending changes every 100 ms until the task has status 4 or is
 * cancelled, naming the thread after the task id.
 */
package unnamed;

final class DiscoveryProgressDistributor
    implements Runnable
{
	private DiscoveryTask owner;
    DiscoveryProgressDistributor(DiscoveryTask owner)
    {
     this.owner = owner;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setName((new StringBuilder("Discovery-progress distributor thread for task ")).append(owner.id).toString());
        do
        {
            if(owner.getStatus() == 4 || owner.cancelled)
                break;
            DiscoveryTask.sleepMillis(100L);
            owner.flushPendingChanges();
        } while(true);
    }
}
