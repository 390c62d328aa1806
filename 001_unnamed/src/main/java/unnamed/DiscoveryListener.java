/*
 * Follows the discovery task whose id equals the window's taskId and forwards its progress to the
 * settings window. A refresh of that task is only logged. A move of that task finishes the run,
 * which goes to the resolution handler or the scan handler depending on resolveTopology. Scan
 * updates and credential requests that arrive as events go to the window without any task-id
 * check.
 */
package unnamed;

final class DiscoveryListener extends EmptyListener
{
    private SettingsLoginWindow window;

    DiscoveryListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void onNodeRefreshed(Node2 task, int offset)
    {
        if (!(task instanceof DiscoveryTask) || task.id != window.taskId)
        {
            return;
        }
        else
        {
            DiscoveryTask dt = (DiscoveryTask) task;
            SettingsLoginWindow.log("discovery task started " + dt);
        }
    }

    @Override
    public final void onNodeMoved(Node2 task, int offset)
    {
        // Unlike onNodeRefreshed, this method has no type check, so a node with the matching id is
        // assumed to be a DiscoveryTask.
        if (task.id != window.taskId)
        {
            return;
        }
        else
        {
            DiscoveryTask dt = (DiscoveryTask) task;

            if (dt.resolveTopology)
            {
                SettingsLoginWindow.onResolutionFinished(this.window, dt);
            }
            else
            {
                SettingsLoginWindow.onScanFinished(this.window, dt);
            }
        }
    }

    @Override
    public final void onEvent(BaseEvent evt)
    {
        if (evt instanceof DataRecord)
        {
            window.handleScanUpdate((DataRecord) evt);
        }
        else if (evt instanceof CredentialsSource)
        {
            window.handleAuthRequest((CredentialsSource) evt);
        }

    }
}
