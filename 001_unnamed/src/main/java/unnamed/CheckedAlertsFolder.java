/*
 * A folder labelled "Checked Alerts" that shows its direct child count, so five children give
 * "Checked Alerts (5)".
 */
package unnamed;

public class CheckedAlertsFolder extends NamedNode {

	public CheckedAlertsFolder() {
		
		name = "Checked Alerts";
	}
	
	@Override
	public final String getName() {
		
		return name + " (" + children.size() + ")";
	}
	
	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
	}
}
