package unnamed;

public class ChartSetsGroup extends NamedNode {
	public ChartSetsGroup() {
		this.name = "Chart Sets";
	}

	public final boolean canContain(Node2 node) {
		if(!(node instanceof CustomFolder) && !(node instanceof ChartedFieldSet)) {
			return false;
		}

		return true;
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
}
