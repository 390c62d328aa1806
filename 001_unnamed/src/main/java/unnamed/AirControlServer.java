/*
 * Root node of the topology tree. It reports itself as root, shows a fixed name and an icon chosen
 * by the layout flag, and answers the nodeName and deviceTag lookups with that name. initialize
 * sets the remote command timeouts, places the top-left corner at the default location and expands
 * the node.
 */
package unnamed;

public class AirControlServer extends GroupItem
{
    public final RemoteCommands remoteCommands = new RemoteCommands();

    public AirControlServer()
    {
    }

    public final void initialize()
    {
        remoteCommands.timeout = 3000;
        remoteCommands.retryTimeout = 3000;
        // The corner is a new point that takes the default coordinates field by field, so later
        // edits to topLeft leave the shared default location unchanged.
        topLeft = new GeoPoint();
        topLeft.latitude = LayoutEngine.defaultLocation.latitude;
        topLeft.longitude = LayoutEngine.defaultLocation.longitude;
        setExpanded(true);
    }

    @Override
    public final String getName()
    {
        return "airControl Server";
    }

    @Override
    public final String getIconPath(String size)
    {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_topology_root.png" : "artwork/topology_root.png";
    }

    public final boolean hasDevices()
    {
        // findAll is given the Device class; any match counts as having devices.
        return !findAll(Device.class).isEmpty();
    }

    @Override
    public final boolean isRoot()
    {
        return true;
    }

    @Override
    public final Object getObject(String name)
    {
        // Both keys return the fixed display name; any other key returns null.
        if(name.equals("nodeName") || name.equals("deviceTag"))
            return getName();
        else
            return null;
    }
}
