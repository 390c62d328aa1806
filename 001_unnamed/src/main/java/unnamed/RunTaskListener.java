/*
 * Opens the task-type dialog over the task list view; any exception while building or showing it
 * is printed, then rethrown wrapped in a RuntimeException.
 */
package unnamed;

final class RunTaskListener
implements EventListener2
{
	final TaskListView screen;

	RunTaskListener(TaskListView screen)
	{
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		try 
		{
			RunTaskAction action;
			
			(action = new RunTaskAction(this, this.screen.getParentObject())).showIn(this.screen);
		} 
		catch (Exception cause)
		{
			cause.printStackTrace();
			throw new RuntimeException(cause);
		}
	}
}
