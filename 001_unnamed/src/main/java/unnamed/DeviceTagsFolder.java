/*
 * Folder node named Device Configuration Tags, with an icon that follows the layout flag.
 * canContain accepts only CustomFolder and Backup nodes as children.
 */
package unnamed;

public class DeviceTagsFolder extends NamedNode
{

    public DeviceTagsFolder()
    {
        name = "Device Configuration Tags";
    }

    @Override
    public final String getIconPath(String lang)
    {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }

    @Override
    public final boolean canContain(Node2 n)
    {
        return (n instanceof CustomFolder) || (n instanceof Backup);
    }
}
