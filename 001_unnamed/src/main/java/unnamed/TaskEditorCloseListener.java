/*
 * Close hook of the task dialog; it calls onClose on whatever task panel the owner holds at that
 * moment.
 */
package unnamed;

final class TaskEditorCloseListener implements Action
{
	private TaskListView owner;

	TaskEditorCloseListener(TaskListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAction()
	{
		owner.taskWindow.onClose();
	}
}
