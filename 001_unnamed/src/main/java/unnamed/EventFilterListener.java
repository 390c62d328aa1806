package unnamed;

final class EventFilterListener implements ActionListener2
{
    private EventsPanel panel;

    EventFilterListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.model.color = this.panel.eventCombo.getSelectedInteger();
        (AppContext.getInstance()).putSetting(this.panel.prefKeyPrefix + "ef", this.panel.eventCombo.getSelectedInteger());
        (AppContext.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
