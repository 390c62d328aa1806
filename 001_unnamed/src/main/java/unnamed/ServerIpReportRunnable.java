/*
 * For one item, sends the node's children2 to the node through the session only when its status is
 * reachable, then sets the success message whether or not anything was sent.
 */
package unnamed;

final class ServerIpReportRunnable implements Runnable
{
    private ServerIpUpdateTask task;
    private TaskItem device;
    
    ServerIpReportRunnable( ServerIpUpdateTask task, TaskItem device)
    {
        this.task = task;
        this.device = device;
    }
    
    @Override
    public final void run()
    {
        Device node = device.node;
        if( node.isStatusReachable())
        {
            task.session.sendToDevice( node, node.children2, task.startedByUser, true);
        }
        device.message = "Reporting address updated to " + node.getLabel() + " OK";
    }
}
