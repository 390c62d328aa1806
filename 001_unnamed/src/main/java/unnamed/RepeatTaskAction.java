/*
 * Reruns one selected task by handing the first item of the selection set to cloneTask, which
 * resets a copy and starts it; an empty selection does nothing.
 */
package unnamed;

import java.util.HashSet;

final class RepeatTaskAction implements EventListener2
{
	private TaskListView owner;

	RepeatTaskAction(TaskListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent ev)
	{
		//Repeat selected
		HashSet selection = owner.table.getSelectedItems();
		if(selection.size() > 0)
		{
			Node2 selectedItem = (Node2)selection.iterator().next();
			owner.cloneTask((DeviceTask2)selectedItem);
		}
	}
}
