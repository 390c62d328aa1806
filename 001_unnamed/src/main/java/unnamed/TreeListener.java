/*
 * Handles a change of the period combo. It pushes the new period into the model, saves it under
 * prefKeyPrefix + "tr", schedules a settings update and refreshes the panel.
 */
package unnamed;

final class TreeListener implements EventListener2
{
    private EventsPanel panel;

    TreeListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.model.setPeriod(this.panel.groupCombo.getSelectedInteger());
        (MainWindow.getInstance()).putSetting(this.panel.prefKeyPrefix + "tr", this.panel.groupCombo.getSelectedInteger());
        (MainWindow.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
