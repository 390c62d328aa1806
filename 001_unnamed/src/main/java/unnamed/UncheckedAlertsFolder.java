/*
 * Folder named Unchecked Alerts whose displayed name adds its current child count, e.g. "Unchecked
 * Alerts (3)" with three children. The icon follows the layout flag.
 */
package unnamed;

public class UncheckedAlertsFolder extends NamedNode
{

    public UncheckedAlertsFolder()
    {
        name = "Unchecked Alerts";
    }

    @Override
    public final String getName()
    {
        return (new StringBuilder()).append(name).append(" (").append(children.size()).append(")").toString();
    }

    @Override
    public final String getIconPath(String lang)
    {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
