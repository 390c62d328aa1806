package unnamed;

public class AirControlServer extends GroupItem
{

    public AirControlServer()
    {
    }

    public final void configure()
    {
        remoteCommands.timeout = 3000;
        remoteCommands.retryTimeout = 3000;
        coordinates = new Coordinates();
        coordinates.latitude = LayoutEngine.defaultLocation.latitude;
        coordinates.longitude = LayoutEngine.defaultLocation.longitude;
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

    @Override
    public final boolean isRoot()
    {
        return true;
    }

    @Override
    public final Object getProperty(String name)
    {
        if(name.equals("nodeName") || name.equals("deviceTag"))
            return getName();
        else
            return null;
    }
}
