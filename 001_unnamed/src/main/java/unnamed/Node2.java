package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Root of every node of the object tree (folders, devices, users, roles, tasks, rules, alerts, views).
 * A node knows its id, its parent and its place among the parent's children; the tree is rebuilt
 * from the parent ids and the sibling order when the nodes are loaded.
 * Element ids 1-3 are written here; subclasses start at 5 or above.
 */
public abstract class Node2 implements BinarySerializable, Settings {
    public int id;
    public int parentId;
    public Node2 parent;
    // position among the parent's children
    public int index;
    protected List children = new ArrayList();
    // the children the current user may see (client side, built by attach)
    private List visibleChildren = new ArrayList();

    @Override
    public void write2(BinarySerializer bs) {
        bs.writeInt(id, 1);
        bs.writeInt(parentId, 2);
        bs.writeInt(index, 3);
    }

    @Override
    public void read(BinarySerializer bs) {
        id = bs.readInt(1);
        parentId = bs.readInt(2);
        index = bs.readInt(3);
    }

    // Called once the node is in a context (after loading, or before a copy is used).
    public void bindTo(DeviceManager context) {
    }

    public void initDefaults() {
    }

    public final Node2 copy() {
        return (Node2) BinarySerializer.clone(this);
    }

    // ---- tree ----

    public List getChildren() {
        return children;
    }

    public void addChild(Node2 child) {
        child.parent = this;
        children.add(child);
    }

    public void clearChildren() {
        children = new ArrayList();
    }

    public final void setParent(Node2 parent) {
        this.parent = parent;
        this.parentId = parent != null ? parent.id : -1;
    }

    // Starts a new list of the children the current user may see.
    public void prepare() {
        visibleChildren = new ArrayList();
    }

    public void attach(Node2 child) {
        visibleChildren.add(child);
    }

    public List getVisibleChildren() {
        return visibleChildren;
    }

    public boolean isVisible() {
        return true;
    }

    // The nodes a detail panel shows for this node.
    public List getContents() {
        List list = new ArrayList();
        list.add(this);
        return list;
    }

    public final List getChildrenOfType(Class type) {
        List list = new ArrayList();
        for (Iterator it = getChildren().iterator(); it.hasNext();) {
            ((Node2) it.next()).collectMatching(type, list);
        }
        return list;
    }

    // Adds this node if it is of the type (an entry of a devices group adds the device it stands for).
    public void collectMatching(Class type, List list) {
        if (type.isInstance(this)) {
            list.add(this);
        }
    }

    public final Node2 findChild(Class type) {
        for (Iterator it = getChildren().iterator(); it.hasNext();) {
            Object child = it.next();
            if (type.isInstance(child)) {
                return (Node2) child;
            }
        }
        return null;
    }

    // All the nodes of the given type below this one.
    public final List findAll(Class type) {
        List list = new ArrayList();
        collectAll(type, list);
        return list;
    }

    private void collectAll(Class type, List list) {
        for (Iterator it = getChildren().iterator(); it.hasNext();) {
            Node2 child = (Node2) it.next();
            if (type.isInstance(child)) {
                list.add(child);
            }
            child.collectAll(type, list);
        }
    }

    public List getDevices() {
        return findAll(Device.class);
    }

    public final boolean isOfType(Class type) {
        return type.isInstance(this) || isInside(type);
    }

    // the node itself counts (the menus keep "Add Device Manually" off the Device Groups folder and offer it "New Devices Group")
    public final boolean isInside(Class type) {
        for (Node2 node = this; node != null; node = node.parent) {
            if (type.isInstance(node)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isDevice() {
        return false;
    }

    public boolean hasKind() {
        return false;
    }

    public boolean canContain(Node2 node) {
        return false;
    }

    public final boolean isPersisted() {
        return id != 0;
    }

    public boolean isEditable() {
        return PanelFactory.hasPanel(this);
    }

    public boolean isSelectable() {
        return true;
    }

    // ---- names ----

    public String getName() {
        return getTypeName();
    }

    public void setName(String name) {
    }

    public String getDisplayName() {
        return getName();
    }

    // The text shown for the node in lists and on the map.
    public String getDisplayLabel() {
        return getDisplayName();
    }

    public String getLabel() {
        return getDisplayName();
    }

    public String getTitle() {
        return getName();
    }

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    public String getTypeLabel() {
        return getTypeName();
    }

    // ---- permissions of the user of the context ----

    // mode 1 = add/edit, 2 = change, 3 = remove
    public boolean hasPermission(int mode, DeviceManager context) {
        User user = context.getActiveScene();
        return user == null || user.role == null || user.role.canManageServer;
    }

    // Whether the node may be removed at all.
    public boolean accepts(DeviceManager context) {
        return false;
    }

    // Why the node can't be removed now, or null.
    public String getRemoveError(DeviceManager context) {
        return null;
    }

    // ---- Settings: the values the tables show ----

    @Override
    public Object getObject(String key) {
        if (key.equals("id")) {
            return Integer.valueOf(id);
        }
        if (key.equals("nodeName") || key.equals("name")) {
            return getName();
        }
        return null;
    }

    @Override
    public String getString(String key) {
        Object value = getObject(key);
        return value != null ? value.toString() : null;
    }

    @Override
    public boolean hasKey(String key) {
        return getObject(key) != null;
    }

    @Override
    public final String getPath(String key) {
        return getIconPath(key);
    }

    public String getIconPath(String key) {
        return null;
    }

    @Override
    public void set(String key, Object value) {
    }

    @Override
    public Comparator getComparator(String key) {
        return null;
    }

    @Override
    public Column3 getColumn(String key) {
        return null;
    }

    // ---- comparator helpers ----

    public static int compareNullSafe(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }

    protected void logDebug(String text) {
        Loggers2.serverLog.debug(text);
    }

    protected void logError(String text) {
        logError(text, null);
    }

    protected void logError(String text, Throwable ex) {
        Loggers2.serverLog.error(text, ex);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + ", parentId=" + parentId + ", index=" + index + "]";
    }
}
