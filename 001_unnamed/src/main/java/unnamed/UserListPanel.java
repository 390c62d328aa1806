/*
 * List page of the users under the session's users root, with role, e-mail and login columns.
 * Every user gets the view action; edit, add and remove are added only when the active user's role
 * can manage users.
 */
package unnamed;

import java.util.List;

public class UserListPanel
extends BaseListPage 
{

	public UserListPanel()
	{
		initPage();
	}

	public UserListPanel(ControlPanelView ui)
	{
		this.parent3 = ui;
		initPage();
	}

	@Override
	protected final Widget createSidebar()
	{
		return null;
	}

	@Override
	protected final void addColumns()
	{
		table.addColumn(new Column("nodeName", "User", 120));
		table.addColumn(new Column("roleName", "Role", 100));
		table.addColumn(new Column("email", "E-Mail", 140));
		table.addColumn(new Column("loggedIn", "Logged-In", 80));
		table.addColumn(new Column("numSessions", "Open Sessions", 90));
		table.addColumn(new Column("loggedInOn", "Last Login Time", 120));
	}

	@Override
	protected final List loadItems()
	{
		return session.getUsersRoot().getChildrenOfType(User.class);
	}

	@Override
	protected final void addActions()
	{
		addViewAction(true, true);

		User user;
		UserRole role;
		
		// getActiveScene yields the current User here, and its role's canManageUsers flag decides
		// the editing actions.
		if ((role = (user = session.getActiveScene()).role).canManageUsers)
		{
			addEditAction(true, true);
			addAddAction(User.class, true, true);
			addRemoveAction(true, true);
		}
	}

	@Override
	protected final Node2 getParentObject()
	{
		return session.getUsersRoot();
	}

	@Override
	protected final void onRefresh()
	{
	}

	@Override
	protected final Size getDialogSize()
	{
		return new Size(1050, 590);
	}

	
}
