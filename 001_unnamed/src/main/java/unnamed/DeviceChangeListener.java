/*
 * Keeps the events panel in step with the session. A refreshed or moved Device node calls
 * refreshData(false), while any DeviceEvent calls refreshData(true); other nodes and events are
 * ignored.
 */
package unnamed;

final class DeviceChangeListener extends EmptyListener
{
    private EventsPanel panel;

    DeviceChangeListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onNodeRefreshed(Node2 device, int pos)
    {
        if (device instanceof Device)
        {
            this.panel.refreshData(false);
        }
    }

    @Override
    public final void onNodeMoved(Node2 device, int pos)
    {
        if (device instanceof Device)
        {
            this.panel.refreshData(false);
        }
    }

    @Override
    public final void onEvent(BaseEvent event)
    {
        if (event instanceof DeviceEvent)
        {
            this.panel.refreshData(true);
        }
    }
}
