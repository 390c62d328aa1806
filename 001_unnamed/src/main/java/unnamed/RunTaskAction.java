/*
 * Builds a task of the chosen type and, with permission, opens the task list view's edit dialog
 * for it under the session's task templates folder.
 */
package unnamed;

final class RunTaskAction
extends TaskTypeDialog
{
	private RunTaskListener listener;

	RunTaskAction(RunTaskListener listener, Node2 objectToLinkWith)
	{
		super(objectToLinkWith);
		this.listener = listener;
	}

	@Override
	public final void confirm()
	{
		// With nothing selected the dialog stays open; otherwise it closes after either branch, a
		// permission error included.
		if (super.taskTypeList.getSelectedValue() == null)
		{
			Dialog.showError("Please, select task type", this);
			return;
		}
		DeviceTask2 taskInstance = (DeviceTask2) MainWindow.getInstance().newInstance(
				(Class) this.taskTypeList.getSelectedValue());
		taskInstance.restart(MainWindow.getContext());
		if (taskInstance.hasPermission(1,
				this.listener.screen.session))
		{
			this.listener.screen.showEditDialog(taskInstance,
					this.listener.screen.session.getTaskTemplatesFolder(), false);
		}
		else
		{
			Dialog.showError("Insufficient privileges to perform this operation",
					this.listener.screen);
		}
		close();
	}
}
