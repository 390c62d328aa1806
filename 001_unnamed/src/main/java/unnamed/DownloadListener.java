/*
 * Menu action that writes the selected configuration backups to disk through the panel's
 * saveBackups.
 */
package unnamed;

final class DownloadListener implements EventListener2
{
    private EventsPanel panel;

    DownloadListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.saveBackups();
    }
}
