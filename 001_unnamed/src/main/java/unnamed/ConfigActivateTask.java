/*
 * Activation step of a configuration restore: passes the item's node to the session's
 * deleteDevice, then records that activation is done.
 */
package unnamed;

final class ConfigActivateTask
    implements Runnable
{

    ConfigActivateTask(RestoreConfigSetup owner, TaskItem entry)
    {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void run()
    {
        owner.session.deleteDevice(entry.node);
        entry.message = "Configuration activated, waiting for others to finish activating";
    }

    private TaskItem entry;
    private RestoreConfigSetup owner;
}
