/*
 * A folder labelled "User Roles" whose canContain is true only for UserRole or CustomFolder nodes,
 * with its icon chosen by the layout flag.
 */
package unnamed;

public class UserRolesFolder extends NamedNode {

	public UserRolesFolder() {
		
		name = "User Roles";
	}
	
	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
	}
	
	@Override
	public final boolean canContain(Node2 node) {

		return (node instanceof UserRole || node instanceof CustomFolder);
	}
}
