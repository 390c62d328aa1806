/*
 * List page of the tasks in the session's task templates folder, with view, edit, add and remove
 * actions and no sidebar; new templates come from the task-type dialog that the Add action opens.
 */
package unnamed;

import java.util.List;

public class TemplateListPanel
extends BaseListPage 
{

	public TemplateListPanel()
	{
		initPage();
	}

	public TemplateListPanel(ControlPanelView ui)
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
		// The name column expands to take spare width, while the type column stays at 160.
		table.addColumn(new Column("nodeName", "Template Name", 250)).expand = true;
		table.addColumn(new Column("shortName", "Task Type", 160));
	}

	@Override
	protected final List loadItems()
	{
		return session.getTaskTemplatesFolder().getChildrenOfType(DeviceTask2.class);
	}

	@Override
	protected final void addActions()
	{
		addViewAction(true, true);
		addEditAction(true, true);

		addAction("Add", new AddTemplateListener(this), true, true,
				true);
		addRemoveAction(true, true);
	}

	@Override
	protected final Node2 getParentObject()
	{
		return session.getTaskTemplatesFolder();
	}

	@Override
	protected final void onRefresh()
	{
	}

	@Override
	protected final Size getDialogSize()
	{
		return new Size(780, 400);
	}
}
