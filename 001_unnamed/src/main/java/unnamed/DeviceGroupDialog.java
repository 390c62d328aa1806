/*
 * Lets the user pick a target group from a one-column tree list, either to add or to move a list
 * of devices. DeviceGroupApplyListener reads the package-private fields of this dialog to perform
 * the change.
 */
package unnamed;

import java.util.List;

public final class DeviceGroupDialog extends Dialog {

	List devices;
	private List groups;
	boolean move;
	TreeList groupList = new TreeList();
	DevicesGroup group;

	public DeviceGroupDialog(List devices, List groups, boolean move, DevicesGroup group) {
		super((move ? "Move " : "Add ") + devices.size() + " device(s) to selected group");
		// In move mode the source group is removed from the passed list itself. The caller's list
		// therefore changes, and the source group cannot be chosen as its own target.
		if (move) groups.remove(group);
		this.devices = devices;
		this.groups = groups;
		this.move = move;
		this.group = group;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		setResizable(true);
		applyEnabled(true);
		// Replaces the list created at field initialization; the apply listener reads this new
		// instance.
		groupList = new TreeList();
		groupList.setModel(new DeviceRowModel((List)groups));
		groupList.addColumn(new Column("nodeName", "Group", 500));
		groupList.setHeaderVisible(false);

		BagProps props;
		props = addWrapped(groupList);
		props.newRow = true;
		props.priority = 3;
		props.stretch = 3;
		props = addWrapped(new ButtonPanel().addButton(move ? "Move" : "Add",
				new DeviceGroupApplyListener(this)).addButtonWithCallback("Cancel"));
		props.newRow = true;
		props.stretch = 1;
	}

	@Override
	public final Dialog showIn(Widget parent) {
		super.attachTo(parent, 400, 300);
		return this;
	}
}
