/*
 * Menu action that queues a restore of the selected configuration backups through the panel's
 * restoreConfigurations.
 */
package unnamed;

final class RestoreListener2 implements EventListener2
{
    private EventsPanel panel;

    RestoreListener2(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.restoreConfigurations();
    }
}
