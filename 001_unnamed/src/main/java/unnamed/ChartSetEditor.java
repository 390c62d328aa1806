/*
 * List page of the ChartedFieldSet children in the feature store, shown as name and details
 * columns in a 640 by 500 dialog.
 */
package unnamed;

import java.util.List;

public class ChartSetEditor extends BaseListPage
{
	public ChartSetEditor()
	{
		initPage();
	}
	
	public ChartSetEditor(ControlPanelView model)
	{
		super();
		parent3 = model;
		initPage();
	}

	protected final Widget createSidebar()
	{
		return null;
	}

	protected final List loadItems()
	{
		return MainWindow.getContext().getFeatureStore().getChildrenOfType(ChartedFieldSet.class);
	}

	protected final void addColumns()
	{
		table.addColumn(new Column("nodeName", "Chart Set Name", 250));
		table.addColumn(new Column("details", "Details", 800));
	}

	protected final void addActions()
	{
		addViewAction(true, true);
		User user;
		UserRole role;

		// View is always offered. Edit, add and remove are offered only when the active user's
		// role has canManageServer.
		if ((role = (user = session.getActiveScene()).role).canManageServer)
		{
			addEditAction(true, true);
			addAddAction(ChartedFieldSet.class, true, true);
			addRemoveAction(true, true);
		}
	}

	protected final Node2 getParentObject()
	{
		return session.getFeatureStore(); // the chart sets' group, which loadItems lists
	}

	protected final void onRefresh()
	{
		// empty
	}

	/**
	 * A new Size object on each call.
	 */
	protected final Size getDialogSize()
	{
		return new Size(640, 500);
	}
}
