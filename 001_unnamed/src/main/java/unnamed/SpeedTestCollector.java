/*
 * Each run moves the test's pending results into a new DeviceListState under the list's lock and
 * clears the list. The update is sent only if it holds anything.
 */
package unnamed;

import java.util.ArrayList;

final class SpeedTestCollector
    implements Runnable
{

    SpeedTestCollector(SpeedTest owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        DeviceListState cr = new DeviceListState(owner);
        synchronized(owner.pendingResults)
        {
            cr.items = new ArrayList(owner.pendingResults);
            owner.pendingResults.clear();
        }
        if(cr.items.size() != 0)
            owner.session.sendUpdate(cr);
    }

    private SpeedTest owner;
}
