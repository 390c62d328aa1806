package unnamed;

final class DeviceChangeListener extends EmptyListener
{
    private EventsPanel panel;

    DeviceChangeListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onItemAdded(Item device, int pos)
    {
        if (device instanceof Device2)
        {
            this.panel.refreshData(false);
        }
    }

    @Override
    public final void onItemRemoved(Item device, int pos)
    {
        if (device instanceof Device2)
        {
            this.panel.refreshData(false);
        }
    }

    @Override
    public final void onEvent(LayoutBase event)
    {
        if (event instanceof DeviceEvent)
        {
            this.panel.refreshData(true);
        }
    }
}
