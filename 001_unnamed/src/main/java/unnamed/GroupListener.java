/*
 * Handles a toggle of the group checkbox. It sets the model's top-level grouping, saves the state
 * under prefKeyPrefix + "gr", schedules a settings update and refreshes the panel.
 */
package unnamed;

final class GroupListener implements EventListener2
{
    private EventsPanel panel;

    GroupListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.model.setTopLevel(this.panel.groupCheckBox.isChecked());
        (MainWindow.getInstance()).putSetting(this.panel.prefKeyPrefix + "gr", Boolean.valueOf(this.panel.groupCheckBox.isChecked()));
        (MainWindow.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
