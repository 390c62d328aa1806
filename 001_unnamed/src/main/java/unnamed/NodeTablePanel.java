/*
 * List page of Backup nodes under the session's current device tags. Viewing is always offered,
 * but removal is offered only to roles that can manage the server. Opening an item shows a
 * NodeRestoreDialog for it, with this page passed along so that Back returns here.
 */
package unnamed;

import java.util.List;

public class NodeTablePanel extends BaseListPage {


	public NodeTablePanel() {
		initPage();
	}


	public NodeTablePanel(ControlPanelView parent) {
		this.parent3 = parent;
		initPage();
	}

	@Override
	protected final Widget createSidebar() {
		return null;
	}

	@Override
	protected final List loadItems() {
		List list = MainWindow.getContext().getCurrentDeviceTags().getChildrenOfType(Backup.class);
		return list;
	}

	@Override
	protected final void addColumns() {
		table.addColumn(new Column("nodeName", "Tag", 220));
		table.addColumn(new Column("time", "Created On", 105));
		table.addColumn(new Column("createdUser", "Created By", 110));
		table.addColumn(new Column("numDevices", "Number of Devices", 120));
	}

	@Override
	protected final void addActions() {
		this.addViewAction(true, true);
		// The remove action depends on the active user's role flag canManageServer.
		User user = session.getActiveScene();

		UserRole role = user.role;
		if (role.canManageServer) {
			this.addRemoveAction(true, true);
		}
	}

	@Override
	protected final Node2 getParentObject() {
		return session.getCurrentDeviceTags();
	}

	@Override
	protected final void onRefresh() {
	}

	@Override
	protected final void showEditDialog(Node2 item, Node2 newItem, boolean showNew) {
		NodeRestoreDialog dialog;
		if (parent3 != null) {
			dialog = new NodeRestoreDialog(parent3, item, this);
			dialog.parent3.showPanel(dialog, 1);
		} else {
			dialog = new NodeRestoreDialog(null, item, this);
			this.navigateTo(dialog, 1);
		}
	}

	@Override
	protected final int getMode() {
		return 1;
	}

}
