/*
 * Group node with the fixed name Not Placed Devices and an icon chosen by the layout flag. Like
 * the root node, it answers the nodeName and deviceTag lookups with its name and returns null for
 * any other key.
 */
package unnamed;

public class NotPlacedDevicesFolder extends GroupItem
{

    public NotPlacedDevicesFolder()
    {
    }

    @Override
    public final String getName()
    {
        return "Not Placed Devices";
    }

    @Override
    public final String getIconPath(String size)
    {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_unplaced_devs_folder.png" : "artwork/unplaced_devs_folder.png";
    }

    @Override
    public final Object getObject(String name)
    {
        if(name.equals("nodeName") || name.equals("deviceTag"))
            return getName();
        else
            return null;
    }
}
