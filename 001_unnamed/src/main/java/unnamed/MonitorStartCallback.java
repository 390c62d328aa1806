/*
 * Retrieval operation for one device. When run, it issues a MonitorStartRunnable on the item with
 * status 2 and a retrieved-OK message.
 */
package unnamed;

final class MonitorStartCallback implements Runnable
{
    final TaskItem task;
    final Device device;
    final ConfigureTask owner;

    MonitorStartCallback(ConfigureTask configureTask, TaskItem task, Device dev)
    {
        owner = configureTask;
        this.task = task;
        device = dev;
    }

    public final void run()
    {
        task.issueCommand(new MonitorStartRunnable(this), 2, "Monitoring started, configuration retrieved OK", 0);
    }
}
