/*
 * Runs one server watcher of a speed test: runTest, then finishWatching even after a failure,
 * marking the runner's entry finished. A failure is logged and stored as status 3 with its
 * message; status 2 is set only when no failure is recorded.
 */
package unnamed;

final class ServerWatcherTask
    implements Runnable
{

    ServerWatcherTask(SpeedTestRunner runner, IperfWatcher watcher)
    {
        this.runner = runner;
        this.watcher = watcher;
    }

    @Override
    public final void run()
    {
        try
        {
            watcher.runTest();
        }
        catch(Throwable nex)
        {
            nex.printStackTrace();
            runner.owner.logDebug((new StringBuilder("server failed ")).append(nex).toString());
            runner.device.finished = true;
            runner.device.message = nex.getMessage();
            runner.device.status = 3;
        }
        watcher.finishWatching();
        runner.device.finished = true;
        if(!runner.device.isFailed())
            runner.device.status = 2;
    }

    private IperfWatcher watcher;
    private SpeedTestRunner runner;
}
