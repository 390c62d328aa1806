package unnamed;

final class TreeListener implements ActionListener2
{
    private EventsPanel panel;

    TreeListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.model.setPeriod(this.panel.groupCombo.getSelectedInteger());
        (AppContext.getInstance()).putSetting(this.panel.prefKeyPrefix + "tr", this.panel.groupCombo.getSelectedInteger());
        (AppContext.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
