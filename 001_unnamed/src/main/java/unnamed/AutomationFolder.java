/*
 * A named folder labelled "Automation" that picks its folder icon by the layout flag.
 */
package unnamed;

public class AutomationFolder extends NamedNode {

	public AutomationFolder() {
		
		name = "Automation";
	}
	
	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
	}
}
