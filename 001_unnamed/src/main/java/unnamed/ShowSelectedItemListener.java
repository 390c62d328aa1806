/*
 * Builds a template from one selected task; a HashSet has no set order, so with several selected
 * any one may be used, and an empty selection does nothing.
 */
package unnamed;

import java.util.HashSet;

final class ShowSelectedItemListener
implements EventListener2
{
	private TaskListView screen;

	ShowSelectedItemListener(TaskListView screen)
	{
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		HashSet selectedItems = screen.table.getSelectedItems();
		if (selectedItems.size() > 0)
		{
			Node2 object = (Node2) selectedItems.iterator().next();
			screen.createTemplateFromSelection((DeviceTask2) object);
		}
	}

}
