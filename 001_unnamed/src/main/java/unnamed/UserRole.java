package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A user role with its per-node permissions.
 */
public class UserRole extends Node2 {
	// Declaring and initializing variables
	public static int LEVEL_NONE = 1;
	public static int LEVEL_READ = 1;
    public static int LEVEL_ADMIN = 2;
    public static int LEVEL_WRITE = 3;
    public boolean canManageUsers;
    public boolean canManageServer;
    private int[] permissionData;
    private Map permissionMap;
    public List permissions;
    public String nodeName;

    @Override
    public final String getName() {
        return this.nodeName;
    }

    @Override
    public final String getTypeName() {
        return "User Role";
    }

    @Override
    public final Object getObject(String key) {
        if (key.equals("nodeName")) {
            return this.nodeName;
        }

        if (key.equals("canManageUsers")) {
            return this.canManageUsers ? "Yes" : "";
        }

        if (key.equals("canManageServer")) {
            return this.canManageServer ? "Yes" : "";
        }

        if (key.equals("permissions")) {
            StringBuilder names = new StringBuilder();
            Iterator i = this.permissions.iterator();

            while (i.hasNext()) {
                NodePermission np = (NodePermission) i.next();

                if (names.length() != 0) {
                    names.append(", ");
                }

                names.append(np.describe());
            }

            String out;

            if ((out = names.toString()).length() > 300) {
                return out.substring(0, 300) + "...";
            } else {
                return out;
            }
        }

        return super.getObject(key);
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final boolean hasPermission(int mode, DeviceManager context) {
        return ((DeviceManager) context).getActiveScene().role.canManageUsers;
    }

    @Override
    public final boolean accepts(DeviceManager context) {
        return true;
    }

    @Override
    public final String getRemoveError(DeviceManager context) {
        int c = 0;
        Iterator users = ((DeviceManager) context).getUsers().iterator();

        while (users.hasNext()) {
            User u = (User) users.next();

            if (u.roleId == this.id) {
                ++c;
            }
        }

        String err = null;

        if (c != 0) {
            err = "Cannot remove role while it is assigned to " + c + " user(s)";
        }

        return err;
    }

    public final void setPermissions(List permissions) {
        this.permissions = permissions;
        this.packPermissions();
        this.indexPermissions();
    }

    public final NodePermission getPermission(GroupItem node) {
        return (NodePermission) this.permissionMap.get(node);
    }

    public final void addPermission(NodePermission p) {
        if (this.permissions == null) {
            this.permissions = new ArrayList();
        }

        this.permissions.add(p);
        this.packPermissions();
        this.indexPermissions();
    }

	// Stores the permissions as pairs of node id and access flags
    public final void packPermissions() {
        this.permissionData = new int[this.permissions.size() << 1];
        int idx = 0;
        Iterator i = this.permissions.iterator();

        while (i.hasNext()) {
            NodePermission np = (NodePermission) i.next();

            this.permissionData[idx++] = np.node.id;
            this.permissionData[idx++] = np.accessFlags;
        }
    }

    public final void indexPermissions() {
        this.permissionMap = new HashMap();
        Iterator i = this.permissions.iterator();

        while (i.hasNext()) {
            NodePermission np = (NodePermission) i.next();

            this.permissionMap.put(np.node, np);
        }
    }

    @Override
    public final String getIconPath(String status) {
        return "artwork/permission.png";
    }

    @Override
    public final void write2(BinarySerializer bs) {
        super.write2(bs);
        bs.writeString(this.nodeName, 10);
        bs.writeBoolean(this.canManageServer, 11);
        bs.writeBoolean(this.canManageUsers, 12);
        bs.writeObject(this.permissionData, 13);
    }

    @Override
    public final void read(BinarySerializer bs) {
        super.read(bs);
        this.nodeName = bs.readString(10);
        this.canManageServer = bs.readBoolean(11);
        this.canManageUsers = bs.readBoolean(12);
        this.permissionData = (int[]) bs.readValue(13, null);
    }

	// Rebuilds the permissions from the stored node id and access flag pairs
    @Override
    public final void bindTo(DeviceManager context) {
        this.permissions = new ArrayList();
        int i = 0;

        while (i != this.permissionData.length) {
            this.permissions.add(new NodePermission((GroupItem) context.getNode(this.permissionData[i++]), this.permissionData[i++]));
        }

        this.indexPermissions();
    }

    public final boolean hasFullAccess() {
        boolean hasServer = false;
        Iterator i = this.permissions.iterator();

        while (i.hasNext()) {
            NodePermission np = (NodePermission) i.next();

            if (np.isControl() && np.node instanceof AirControlServer) {
                hasServer = true;
                break;
            }
        }

        return this.canManageServer && this.canManageUsers && hasServer;
    }
}
