/*
 * A named folder labelled "Device Groups" whose icon is chosen by the layout flag.
 */
package unnamed;

public class DeviceGroupsFolder extends NamedNode {

	public DeviceGroupsFolder() {
		
		name = "Device Groups";
	}
	
	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/dev_groups_folder.png";
	}
}
