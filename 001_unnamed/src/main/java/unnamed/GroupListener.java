package unnamed;

final class GroupListener implements ActionListener2
{
    private EventsPanel panel;

    GroupListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.model.setGrouped(this.panel.groupCheckBox.isChecked());
        (AppContext.getInstance()).putSetting(this.panel.prefKeyPrefix + "gr", Boolean.valueOf(this.panel.groupCheckBox.isChecked()));
        (AppContext.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
