package unnamed;

public final class DeviceTreeModel extends NodeTreeModel {

    private Node2 root;

    public DeviceTreeModel(Node2 root) {
        this.root = root;
    }

    @Override
    public final Object getRow(int index) {
        return root.getChildNodes().get(index);
    }

    @Override
    public final int getRowCount() {
        return root.getChildNodes().size();
    }

    @Override
    public final int getSiblingCount(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parentNode == root) {
            return root.getAllNodes().size();
        }
        Node2 parent = (Node2) getParent(node2);
        return parent.getChildNodes().size();
    }

    @Override
    public final boolean isSelectable(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parentNode == root) {
            return true;
        }
        return false;
    }

    @Override
    public final Object getParent(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parentNode == root) {
            return null;
        }
        Node2 device = node2.parentNode;
        while (device != null) {
            if (device.isDevice()) {
                return device;
            }
            device = device.parentNode;
        }
        return device;
    }

    @Override
    public final int getIndexOfChild(Object node) {
        Node2 node2 = (Node2) node;
        if (node2.parentNode == root) {
            return root.getChildNodes().indexOf(node);
        }
        Node2 device = node2.parentNode;
        while (device != null) {
            if (device.isDevice()) {
                return device.getChildNodes().indexOf(node2);
            }
            device = device.parentNode;
        }
        return device.getChildNodes().indexOf(node2);
    }

    @Override
    public final void setSelectionListener(Column post) {
    }
}
