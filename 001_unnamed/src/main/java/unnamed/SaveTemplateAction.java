/*
 * Confirm handler of the template-name dialog. It rejects an empty name; otherwise it renames the
 * prepared template copy, passes it to the session's setItemIndex with -1 and reports success.
 */
package unnamed;

final class SaveTemplateAction implements EventListener2
{
	private DeviceTask2 task;
	private TaskListView owner;

	SaveTemplateAction(TaskListView owner, DeviceTask2 task)
	{
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void actionPerformed(GenericEvent ev)
	{
		// The event source must be the TextInputDialog this listener was attached to.
		TextInputDialog dlg = (TextInputDialog)ev.source;
		String res = dlg.getText();
		if(res.isEmpty())
		{
			Dialog.showError("Template Name cannot be empty", owner.getParent());
			return;
		}
		task.setNodeName(res);
		owner.session.setItemIndex(task, -1);
		Dialog.showMessage("Template " + res + " Created", "Information", owner.getParent());
	}
}
