/*
 * Session event handler, registered by TaskListView.initPage, that keeps the task table, the open
 * task panel and the dock status icon in step with node changes. Node events act only on
 * DeviceTask2 nodes, except removal, which just refreshes the table. onEvent dispatches by event
 * class, and most of its branches act only when the open panel is of the matching kind.
 */
package unnamed;

final class TaskEventListener extends EmptyListener
{
	private TaskListView owner;

	TaskEventListener(TaskListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onNodeRefreshed(Node2 node, int modeSpecific)
	{
		if(node instanceof DeviceTask2)
		{
			DeviceTask2 task = (DeviceTask2)node;
			// Templates refresh the table but never touch the open editor or the status icon.
			if(!task.isTemplate())
			{
				owner.onTaskUpdated(task);
				owner.updateStatusIcon();
			}
			owner.refreshTable(true);
		}
	}

	@Override
	public final void onTaskUpdate(TaskUpdate update)
	{
		// the measurements a running ping or speed test sent: its open page lists them
		if(owner.taskWindow != null && owner.taskWindow.getModel() != null && owner.taskWindow.getModel().id == update.taskId)
			owner.taskWindow.refresh();
	}

	@Override
	public final void onNodeAdded(Node2 node)
	{
		//Update for the current task panel
		if(node instanceof DeviceTask2)
		{
			DeviceTask2 task = (DeviceTask2)node;

			if(owner.taskWindow != null && owner.taskWindow.
				getModel().id == task.id)
			{
				// A status change needs a full reload so the panel rebuilds for the new state;
				// otherwise a plain refresh is enough.
				if(owner.taskWindow.getState() != task.getStatus())
				{
					TaskListView.reloadTask(owner.taskWindow, task);
				}
				else owner.taskWindow.refresh();
			}
		}
	}

	@Override
	public final void onNodeMoved(Node2 node, int modeSpecific)
	{
		if(node instanceof DeviceTask2)
		{
			DeviceTask2 task = (DeviceTask2)node;

			//Update for the current task panel
			if(owner.taskWindow != null && owner.taskWindow.
				getModel().id == task.id) // the client holds the moved task as a new copy
			{
				// The panel is reloaded even when the status is unchanged, so that it points at
				// the new copy.
				TaskListView.reloadTask(owner.taskWindow, task);
			}

			owner.updateStatusIcon();
			owner.refreshTable(true);
		}
	}

	@Override
	public final void onNodeRemoved(int modeSpecific)
	{
		// A removal carries no node, so only the table can be refreshed.
		owner.refreshTable(false);
	}

	@Override
	public final void onEvent(BaseEvent ev)
	{
		if(ev instanceof DataRecord &&
				owner.taskWindow instanceof DiscoveryPanel)
		{
			DataRecord res = (DataRecord)ev;
			DiscoveryPanel tw = (DiscoveryPanel)owner.taskWindow;
			tw.onDiscoveryUpdate(res);
		}
		else if(ev instanceof ChangeSet &&
				owner.taskWindow instanceof DiscoveryPanel)
		{
			ChangeSet cs = (ChangeSet)ev;
			DiscoveryPanel tw = (DiscoveryPanel)owner.taskWindow;
			tw.onDevicesChanged(cs);
		}
		else if(ev instanceof Command &&
				owner.taskWindow instanceof DiscoveryPanel)
		{
			Command entry = (Command)ev;
			Device dev = (Device)owner.session.getNode(entry.deviceIndex);
			DiscoveryPanel tw = (DiscoveryPanel)owner.taskWindow;

			// The four discovery tables are refreshed only when the command's device index
			// resolves to a node in the session.
			if(dev != null)
			{
				//Tell the task panel to refresh tables
				tw.refreshTable(tw.newDevicesTable, tw.newDevices);
				tw.refreshTable(tw.existingDevicesTable, tw.existingDevices);
				tw.refreshTable(tw.notFoundDevicesTable, tw.notFoundDevices);
				tw.refreshTable(tw.failedDevicesTable, tw.failedDevices);
			}
		}
		else if(ev instanceof IntHolder &&
				owner.taskWindow instanceof ConfigurePage)
		{
			IntHolder task = (IntHolder)ev;
			ConfigurePage tw = (ConfigurePage)owner.taskWindow;

			// A refresh is scheduled only when the event's value matches the open configuration's
			// id.
			if(tw.config.id == task.value)
			{
				final ConfigureRefresher refresher =
					new ConfigureRefresher(tw);
				tw.scheduleRefresh(refresher);
			}
		}
		else if(ev instanceof CredentialsSource)
		{
			// The dialog is shown whatever panel is open, or when none is.
			new CredentialsDialog((CredentialsSource)ev).showIn(MainWindow.getInstance().getRootPanel());
		}
	}
}
