/*
 * Stops a speed test by calling finishWatching on every watcher of every entry, logging any
 * failure and moving on so one bad watcher does not block the rest. It then stores the test's data
 * through the session.
 */
package unnamed;

import java.util.Iterator;

final class SpeedTestStopper
    implements Runnable
{

    SpeedTestStopper(SpeedTest owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        for (Iterator itr = owner.testers.iterator(); itr.hasNext();)
        {
            TrafficStats stats = (TrafficStats)itr.next();
            for (Iterator itr1 = stats.watchers.iterator(); itr1.hasNext();)
            {
                IperfWatcher watcher = (IperfWatcher)itr1.next();
                try
                {
                    watcher.finishWatching();
                }
                catch(Throwable nex)
                {
                    nex.printStackTrace();
                    owner.logDebug((new StringBuilder("got ex ")).append(nex).toString());
                }
            }

        }

        owner.session.storeData(owner);
    }

    private SpeedTest owner;
}
