package unnamed;

import java.util.List;

public class DiagramTrackingPathsGroup extends NamedNode {
	public DiagramTrackingPathsGroup() {
		super("Diagram View Tracking Paths");
	}

	public final String getIconPath(String noTip) {
		String st;
		if(Widget.sLayoutEnabled) {
			st = "artwork/ubntnew_icon_folder.png";
		} else {
			st = "artwork/folder.png";
		}

		return st;
	}

	public final List getDisplayChildren() {
		return this.children;
	}
}
