/*
 * Opens the editor for a selected task when the session holds permission 2 on it, and otherwise
 * shows an error; with nothing selected it does nothing.
 */
package unnamed;

import java.util.HashSet;

final class EditTaskAction implements EventListener2
{
	private TaskListView owner;

	EditTaskAction(TaskListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent ev)
	{
		//Edit selected
		HashSet selection = owner.table.getSelectedItems();
		if(selection.size() > 0)
		{
			// HashSet order is unspecified, so with several rows selected, any one of them may be
			// taken.
			Node2 selectedItem = (Node2)selection.iterator().next();

			//Check for privileges
			if(selectedItem.hasPermission(2,
							owner.session))
			{
				owner.showEditDialog(selectedItem,
						owner.session.getRootNode(), false);
				return;
			}

			Dialog.showError("Insufficient privileges to perform this operation", owner);
		}
	}
}
