/*
 * List page that shows every Rule in the main window context's registry, with a 250-pixel Rule
 * column and an 80-pixel Is Active column. It has no sidebar, a fixed 850 by 600 dialog size and
 * an empty refresh hook.
 */
package unnamed;

import java.util.List;

public class RuleTable extends BaseListPage {
	public RuleTable() {
		initPage();
	}
	
	public RuleTable(ControlPanelView view) {
		this.parent3 = view;
		initPage();
	}

	@Override
	protected final Widget createSidebar() {
		return null;
	}

	@Override
	protected final List loadItems() {
		return MainWindow.getContext().getRegistry().getChildrenOfType(Rule.class);
	}

	@Override
	protected final void addColumns() {
		table.addColumn(new Column("nodeName", "Rule", 250));
		table.addColumn(new Column("active", "Is Active", 80));
	}

	@Override
	protected final void addActions() {
		addViewAction(true, true);
		
		// The view action is always added. Edit, add and remove are added only when the active
		// scene's user role has canManageServer.
		User operator = session.getActiveScene();
		UserRole role = operator.role;
		
		if (role.canManageServer) {
			addEditAction(true, true);
			addAddAction(Rule.class, true, true);
			addRemoveAction(true, true);
		}
	}

	@Override
	protected final Node2 getParentObject() {
		return session.getRegistry();
	}

	@Override
	protected final void onRefresh() {
		
	}

	@Override
	protected final Size getDialogSize() {
		return new Size(850, 600);
	}
}
