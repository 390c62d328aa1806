/*
 * Updates the reporting server address on every device in the list. Each item is marked in
 * progress and given a ServerIpReportRunnable in a RetryTaskRunner, and the in-progress states are
 * sent as one batch before the runner executes. The task then finishes as failed when any device
 * is still active, and as succeeded otherwise.
 */
package unnamed;

import java.util.Iterator;

/**
 * Set upgrade server's ip address
 */
public class ServerIpUpdateTask extends DeviceListTask
{
    @Override
    public final void execute()
    {
        RetryTaskRunner batchRunner = new RetryTaskRunner( session, this);
        ActionBatch batch = new ActionBatch(); 
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            TaskItem dtask = (TaskItem)ie.next();
            dtask.status = 1;
            dtask.message = "Updating server address on device";
            batch.add( new Command( id, dtask));
            batchRunner.addTask( dtask, new ServerIpReportRunnable( this, dtask), 2, 
                "Server IP updated OK");
        }
        String message = "Updating server address on " + devices.size() + " device(s)";
        logDebug( "UpdateServerIpTask:: " + message);
        batch.add( createStatusMessage( 2, message));
        session.submit( batch);
        batchRunner.run();

        // The failure message counts the devices still active after the runner, out of the full
        // device total.
        if( hasActiveDevice())
            finish( 5, "Server address update failed on " + 
                countActiveDevices() + " out of " + devices.size() + " device(s)");
        else 
            finish( 1, "Server address updated on " + 
                devices.size() + " device(s)");
    }

    @Override
    public final String getTypeName()
    { return "Updating server address on monitored devices"; }

    @Override
    public final String getShortName()
    { return "Server IP Update"; }

}
