/*
 * Handles a change of the event-type combo. It stores the chosen mask in model.color, saves it
 * under prefKeyPrefix + "ef", schedules a settings update and refreshes the panel at once.
 */
package unnamed;

final class EventFilterListener implements EventListener2
{
    private EventsPanel panel;

    EventFilterListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.model.color = this.panel.eventCombo.getSelectedInteger();
        (MainWindow.getInstance()).putSetting(this.panel.prefKeyPrefix + "ef", this.panel.eventCombo.getSelectedInteger());
        (MainWindow.getInstance()).scheduleUpdate();
        this.panel.refreshData(true);
    }
}
