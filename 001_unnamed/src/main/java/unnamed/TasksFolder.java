/*
 * Folder node named Tasks, with an icon chosen by the layout flag.
 */
package unnamed;

public class TasksFolder extends NamedNode
{

    public TasksFolder()
    {
        name = "Tasks";
    }

    @Override
    public final String getIconPath(String lang)
    {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
