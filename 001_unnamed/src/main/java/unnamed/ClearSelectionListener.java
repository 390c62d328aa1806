/*
 * Opens the panel's context menu under the Show Menu button, because (-1, -1) selects that anchor
 * in showContextMenu.
 */
package unnamed;

final class ClearSelectionListener implements EventListener2
{
    private EventsPanel panel;

    ClearSelectionListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.panel.showContextMenu(new Point(-1, -1));
    }
}
