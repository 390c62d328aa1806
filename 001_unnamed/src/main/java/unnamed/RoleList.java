/*
 * Lists the UserRole children of the role container. View is shown to everyone, while Edit, Add
 * and Remove require a role that can manage the server.
 */
package unnamed;

import java.util.List;

public class RoleList extends BaseListPage {
	public RoleList() {
		initPage();
	}

	public RoleList(ControlPanelView parent) {
		this.parent3 = parent;
		initPage();
	}

	@Override
	protected final Widget createSidebar() {
		return null;
	}

	@Override
	protected final List loadItems() {
		// Items come from the role container's UserRole children, and getParentObject returns that
		// same container from the session, which new roles get as parent.
		return MainWindow.getContext().getRoles().getChildrenOfType(UserRole.class);
	}

	@Override
	protected final void addColumns() {
		this.table.addColumn(new Column("nodeName", "Role", 200));
		this.table.addColumn(new Column("canManageUsers", "Manages Users", 100));
		this.table.addColumn(new Column("canManageServer", "Manages Server", 100));
		this.table.addColumn(new Column("permissions", "Topology Branch Access Permissions", 500));
	}

	@Override
	protected final void addActions() {
		// ViewListener lets UserRole items through without a permission check, so this action
		// works for any user.
		this.addViewAction(Boolean.valueOf(true), Boolean.valueOf(true));
		User s;
		UserRole role;
		// Add creates UserRole instances through AddListener, which still checks permission 1 on
		// the new role.
		if ((role = (s = this.session.getActiveScene()).role).canManageServer) {
			this.addEditAction(Boolean.valueOf(true), Boolean.valueOf(true));
			this.addAddAction(UserRole.class, Boolean.valueOf(true), Boolean.valueOf(true));
			this.addRemoveAction(Boolean.valueOf(true), Boolean.valueOf(true));
		}

	}

	@Override
	protected final void onRefresh() {
	}

	@Override
	protected final Node2 getParentObject() {
		return this.session.getRoles();
	}
}
