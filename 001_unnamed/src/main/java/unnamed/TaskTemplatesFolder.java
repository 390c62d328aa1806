/*
 * A tree folder named "Task Templates" that accepts only DeviceTask2 and CustomFolder nodes as
 * children. It picks one of two folder icons depending on Widget.sLayoutEnabled.
 */
package unnamed;

public class TaskTemplatesFolder extends NamedNode {

	public TaskTemplatesFolder() {
		name="Task Templates";
	}

	@Override
	public final String getIconPath(String size) {
		if (Widget.sLayoutEnabled) {
			return "artwork/ubntnew_icon_folder.png";
		} else {
			return "artwork/folder.png";
		}
	}
	

	@Override
	public final boolean canContain(Node2 node) {
		if (node instanceof DeviceTask2) {
			return true;
		} else if (node instanceof CustomFolder) {
			return true;
		}
		
		return false;
	}	
}
