/*
 * Tree folder named "Users" that accepts only User and CustomFolder nodes as children; its icon
 * switches between two folder images on Widget.sLayoutEnabled.
 */
package unnamed;

public class UsersFolder extends NamedNode
{
    public UsersFolder() {
        super();
        super.name = "Users";
    }
    
    @Override
    public final String getIconPath(final String s) {
        if (Widget.sLayoutEnabled) {
            return "artwork/ubntnew_icon_folder.png";
        }
        return "artwork/folder.png";
    }
    
    @Override
    public final boolean canContain(final Node2 node2) {
        return node2 instanceof User || node2 instanceof CustomFolder;
    }
}
