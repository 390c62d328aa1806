/*
 * Activation step for one device item: it records SSH port or login changes between the stored and
 * new configuration, deletes the device from the session, and updates the item's progress message.
 */
package unnamed;

import java.util.Map;

final class ActivateRunnable implements Runnable
{
    private TaskItem task;
    private Map configMap;
    private ConfigureTask owner;

    ActivateRunnable(ConfigureTask configTask, TaskItem task, Map map)
    {
        owner = configTask;
        this.task = task;
        configMap = map;
    }

    public final void run()
    {
        Device node = (Device)task.node;
        ConfigureTask.detectAccessChanges(owner, node, (byte[])configMap.get(String.valueOf(node.id)));

        owner.session.deleteDevice(node);

        task.message = "Configuration activated, waiting for others to finish activating";
    }
}
