package unnamed;

import java.util.List;

public class IgnoredDevicesGroup extends NamedNode {
	public IgnoredDevicesGroup() {
		super("Ignored Devices");
	}

	public final String getIconPath(String noTip) {
		String st;
		if(Widget.sLayoutEnabled) {
			st = "artwork/ubntnew_ignored_devs_group.png";
		} else {
			st = "artwork/ignored_devs_group.png";
		}

		return st;
	}

	public final List getDisplayChildren() {
		return this.children;
	}
}
