/*
 * Turns the chosen task type into a new task and hands it to the owning panel's edit dialog,
 * parented under the panel's parent object, when the session grants permission.
 */
package unnamed;

final class AddTemplateDialog
extends TaskTypeDialog
{
	private AddTemplateListener listener;

	AddTemplateDialog(AddTemplateListener listener, Node2 objectToLinkWith)
	{
		super(objectToLinkWith);
		this.listener = listener;
	}

	@Override
	public final void confirm()
	{
		// With nothing selected the dialog stays open; otherwise it closes after either branch.
		if (super.taskTypeList.getSelectedValue() == null)
		{
			Dialog.showError("Please, select task type", this);
			return;
		}
		DeviceTask2 taskInstance = (DeviceTask2) MainWindow.getInstance().newInstance(
				(Class) this.taskTypeList.getSelectedValue());
		taskInstance.restart(MainWindow.getContext());
		if (taskInstance.hasPermission(1,
				this.listener.panel.session))
		{
			this.listener.panel.showEditDialog(taskInstance,
					this.listener.panel.getParentObject(), false);
		}
		else
		{
			Dialog.showError("Insufficient privileges to perform this operation",
					this.listener.panel);
		}
		close();
	}
}
