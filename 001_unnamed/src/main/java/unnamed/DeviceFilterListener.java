package unnamed;

final class DeviceFilterListener implements ActionListener2
{
    private EventsPanel panel;

    DeviceFilterListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        (AppContext.getInstance()).putSetting(this.panel.prefKeyPrefix + "df", this.panel.modeCombo.getSelectedInteger());
        (AppContext.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
