/*
 * Starts one entry's speed test. Every server watcher is connected first, then each runs on its
 * own ServerWatcherTask thread. After a one-second pause, each client watcher gets a
 * ClientWatcherTask thread.
 */
package unnamed;

import java.util.Iterator;

final class SpeedTestRunner
    implements Runnable
{

    SpeedTestRunner(SpeedTest owner, TrafficStats device)
    {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run()
    {
        owner.logDebug("connect all server-watchers first");
        IperfWatcher watcher;
        try
        {
            for (Iterator itr = device.watchers.iterator(); itr.hasNext();)
            {
                watcher = (IperfWatcher)itr.next();
                if(watcher instanceof IperfServerTask)
                    watcher.watch();
            }

        }
        catch(Throwable nex)
        {
            // If any server watch fails, the entry is marked failed and submitted, and the server
            // watchers are finished before returning, so no server or client thread starts.
            nex.printStackTrace();
            owner.logDebug((new StringBuilder("server start-up failed ")).append(nex).toString());
            device.finished = true;
            device.message = nex.getMessage();
            device.status = 3;
            owner.session.submit(new Command(owner.id, device));
            for (Iterator itr1 = device.watchers.iterator(); itr1.hasNext();)
            {
                watcher = (IperfWatcher)itr1.next();
                if(watcher instanceof IperfServerTask)
                    watcher.finishWatching();
            }

            return;
        }
        for (Iterator itr2 = device.watchers.iterator(); itr2.hasNext();)
        {
            watcher = (IperfWatcher)itr2.next();
            if(watcher instanceof IperfServerTask)
                new Thread(new ServerWatcherTask(this, watcher)).start();
        }

        // Gives the server threads a one-second head start before any client thread is created.
        SpeedTest.sleepMillis(1000L);
        for (Iterator itr3 = device.watchers.iterator(); itr3.hasNext();)
        {
            watcher = (IperfWatcher)itr3.next();
            if(watcher instanceof IperfClientTask)
                new Thread(new ClientWatcherTask(this, watcher)).start();
        }

    }

    final TrafficStats device;
    final SpeedTest owner;
}
