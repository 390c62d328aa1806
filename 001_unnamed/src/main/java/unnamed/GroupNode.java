package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * A node of the tree a DevicesGroup builds below itself (subdivisions by value, by SSID, and the device
 * entries). A node covers the devices startIndex..endIndex of the group's sorted device list.
 */
public abstract class GroupNode extends Node2 {
    protected String name;
    public int startIndex;
    public int endIndex;
    public int childCount;

    // The name of this node within its parent; a path is made of these.
    public abstract String getName2();

    public final DevicesGroup findRootGroup() {
        Node2 node = parent;
        while (node != null && !(node instanceof DevicesGroup)) {
            node = node.parent;
        }
        return (DevicesGroup) node;
    }

    // "/name2/name2..." from the root group down to this node, as DevicesGroup.findByPath reads it.
    public final String getPath() {
        String path = "/" + getName2();
        return parent instanceof GroupNode ? ((GroupNode) parent).getPath() + path : path;
    }

    public final GroupNode findChild(String name2) {
        for (Iterator it = getChildren().iterator(); it.hasNext();) {
            GroupNode child = (GroupNode) it.next();
            if (child.getName2().equals(name2)) {
                return child;
            }
        }
        return null;
    }

    // Adds an entry for each device this node covers.
    public final void fill(List devices, String attributeKey, SubUnit bucketer) {
        clearChildren();
        for (int i = startIndex; i != endIndex; i++) {
            addChild(new DeviceEntry2((Device) devices.get(i), ""));
        }
    }

    @Override
    public String getName() {
        return name != null ? name : getName2();
    }
}
