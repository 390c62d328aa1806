/*
 * Table used by the device list panel: keys go to the main window's global handlers first, and
 * node changes, moves and removals trigger reloadItems(false) on the panel, so the list follows
 * server-side changes without a new node being chosen.
 */
package unnamed;

final class ListEventHandler
        extends TreeTable {

    private DeviceListPanel panel;

    ListEventHandler(DeviceListPanel devListPanel) {
        super();
        this.panel = devListPanel;
    }

    @Override
    protected final void dispatchKey(KeyEvent2 keyEvent) {
        // try global action listeners first
        if (MainWindow.getInstance().handleKey(keyEvent)) {
        } else {
            // The table handles the key itself only when the main window's handleKey returns
            // false.
            super.dispatchKey(keyEvent);
        }
    }

    @Override
    public final void onItemChanged(Node2 node, int depth) {
        // Events for a null node, or before the panel has decided its list class, cause no reload.
        if (node != null) {
            if (panel.listClass != null) {
                panel.listClass.isInstance(node);
                panel.reloadItems(false);
            }
        }
    }

    @Override
    public final void onItemAdded(Node2 node) {
    }

    @Override
    public final void onItemRemoved(int row) {
        DeviceListPanel list = this.panel;
        // The int argument is used as a node id for the session lookup; when no node has that id,
        // nothing is reloaded.
        Node2 node = list.session.getNode(row);
        if (node == null) {
            return;
        }
        if (list.listClass != null) {
            list.listClass.isInstance(node);
            list.reloadItems(false);
        }
    }

    @Override
    public final void onItemMoved(Node2 node, int depth) {
        if (node != null) {
            if (panel.listClass != null) {
                panel.listClass.isInstance(node);
                panel.reloadItems(false);
            }
        }
    }
}
