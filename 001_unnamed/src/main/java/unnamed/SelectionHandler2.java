/*
 * Forwards table events to the panel: a focus change goes to selectionChanged, and a click opens
 * the context menu at the clicked point.
 */
package unnamed;

final class SelectionHandler2 extends NodeListenerAdapter
{
    private EventsPanel panel;

    SelectionHandler2(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onNodeChanged(TreeList model, Object item)
    {
        this.panel.selectionChanged(item);
    }

    @Override
    public final void onNodeClicked(Object node, Point pos)
    {
        this.panel.showContextMenu(pos);
    }
}
