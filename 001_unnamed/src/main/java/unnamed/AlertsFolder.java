/*
 * A tree folder labelled "Alerts" whose name and alert check both count the children of its first
 * child node.
 */
package unnamed;

public class AlertsFolder extends NamedNode {

	public AlertsFolder() {
		
		name = "Alerts";
	}
	
	@Override
	public final String getName() {

		// Needs at least one child; if that first child has three children, the name is "Alerts
		// (3)".
		Node2 n = (Node2) children.get(0);
		return name + " (" + n.getChildren().size() + ")";
	}
	
	public final boolean hasAlerts() {

		Node2 n = (Node2) children.get(0);
		return n.getChildren().size() > 0;
	}
	
	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
	}
}
