/*
 * Handles a change of the device-mode combo: it saves the selected mode under prefKeyPrefix +
 * "df", schedules a settings update and refreshes the panel, which reads the combo again itself.
 */
package unnamed;

final class DeviceFilterListener implements EventListener2
{
    private EventsPanel panel;

    DeviceFilterListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        (MainWindow.getInstance()).putSetting(this.panel.prefKeyPrefix + "df", this.panel.modeCombo.getSelectedInteger());
        (MainWindow.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
