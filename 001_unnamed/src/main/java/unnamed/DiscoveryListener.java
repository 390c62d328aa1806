package unnamed;

final class DiscoveryListener extends EmptyListener
{
    private SettingsLoginWindow window;

    DiscoveryListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void onItemAdded(Node2 task, int offset)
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
    public final void onItemRemoved(Node2 task, int offset)
    {
        if (task.id != window.taskId)
        {
            return;
        }
        else
        {
            DiscoveryTask dt = (DiscoveryTask) task;

            if (dt.resolveTopology)
            {
                SettingsLoginWindow.access$1400(this.window, dt);
            }
            else
            {
                SettingsLoginWindow.access$1500(this.window, dt);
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
