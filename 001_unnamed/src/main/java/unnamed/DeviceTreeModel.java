/*
 * Shows the children of a root node as the top-level rows, with any deeper node attached to its
 * nearest ancestor whose isDevice is true. Only top-level rows can be selected. getParent and
 * getIndexOfChild both walk up the parent links to that device ancestor.
 */
package unnamed;

public final class DeviceTreeModel extends NodeTreeModel {

    private Node2 root;

    public DeviceTreeModel(Node2 root) {
        this.root = root;
    }

    @Override
    public final Object getRow(int index) {
        return root.getChildren().get(index);
    }

    @Override
    public final int getRowCount() {
        return root.getChildren().size();
    }

    @Override
    public final int getSiblingCount(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parent == root) {
            // For top-level rows the count is every Node2 that root.findAll returns, not the
            // direct children that getRowCount counts.
            return root.findAll(Node2.class).size();
        }
        Node2 parent = (Node2) getParent(node2);
        return parent.getChildren().size();
    }

    @Override
    public final boolean isSelectable(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parent == root) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a top-level row, and also when no ancestor is a device.
     */
    @Override
    public final Object getParent(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parent == root) {
            return null;
        }
        Node2 device = node2.parent;
        while (device != null) {
            if (device.isDevice()) {
                return device;
            }
            device = device.parent;
        }
        return device;
    }

    @Override
    public final int getIndexOfChild(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parent == root) {
            return root.getChildren().indexOf(node);
        }
        Node2 device = node2.parent;
        while (device != null) {
            if (device.isDevice()) {
                return device.getChildren().indexOf(node2);
            }
            device = device.parent;
        }
        return device.getChildren().indexOf(node2);
    }

    /**
     * Selection listeners are not kept by this model.
     */
    @Override
    public final void setSelectionListener(Column post) {
    }
}
