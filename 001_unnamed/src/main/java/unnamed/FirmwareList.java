/*
 * Lists the Firmware children of the session's node store, with no sidebar, showing only Add and
 * Remove actions to roles that can manage the server.
 */
package unnamed;

import java.util.List;

public class FirmwareList extends BaseListPage {
	public FirmwareList() {
		initPage();
	}

	public FirmwareList(ControlPanelView parent) {
		// parent3 is set before initPage so it is already in place while the page builds.
		this.parent3 = parent;
		initPage();
	}

	@Override
	protected final Widget createSidebar() {
		return null;
	}

	@Override
	protected final void addColumns() {
		table.addColumn(new Column("nodeName", "Firmware", 250));
		table.addColumn(new Column("version", "Version", 100));
		table.addColumn(new Column("fileName", "File", 250));
		table.addColumn(new Column("size", "Size", 50));
		table.addColumn(new Column("addedByUser", "Added by User", 90));
		table.addColumn(new Column("addedDate", "Added On", 90));
	}

	@Override
	protected final List loadItems() {
		return this.session.getNodeStore().getChildrenOfType(Firmware.class);
	}

	@Override
	protected final void addActions() {
		User s;
		UserRole role;
		// Add and Remove appear only for roles with canManageServer. Add uses FirmwareAddListener
		// in place of the generic listener and, like the generic one, needs no selection.
		if ((role = (s = this.session.getActiveScene()).role).canManageServer) {
			this.addAction("Add", new FirmwareAddListener(this), Boolean.valueOf(true), Boolean.valueOf(true), Boolean
					.valueOf(true));
			this.addRemoveAction(Boolean.valueOf(true), Boolean.valueOf(true));
		}
	}

	@Override
	protected final void onRefresh() {
	}

	@Override
	protected final Node2 getParentObject() {
		return this.session.getNodeStore();
	}

	@Override
	protected final int getMode() {
		// Mode 3 stops ListTableListener from opening a dialog when a row is selected, so firmware
		// rows open no dialog on selection.
		return 3;
	}

}
