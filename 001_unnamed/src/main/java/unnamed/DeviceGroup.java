package unnamed;

/**
 * A named group of devices in the topology, below the server node (the stress test puts its simulated
 * devices in one). The name is kept as the group's host name.
 */
public class DeviceGroup extends HardwareItem {
    private int deviceType;

    public final void setGroupName(String name) {
        setHost(name);
    }

    @Override
    public String getName() {
        return getHost();
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    // Whether the group is shown open, and whether its place is kept when the topology is laid out again.
    public final void setFlags(boolean expanded, boolean locked) {
        setExpanded(expanded);
        setLocked(locked);
    }

    @Override
    public final String getIconPath(String key) {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
