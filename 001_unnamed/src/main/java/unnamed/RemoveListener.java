/*
 * Handles Remove for the page's selection. It copies the selected items into a list and shows the
 * first item's remove error if there is one. Otherwise it asks for confirmation and passes the
 * list to ConfirmRemoveListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class RemoveListener implements EventListener2 {
	final BaseListPage page;

	RemoveListener(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		HashSet c = this.page.table.getSelectedItems();
		List s = new ArrayList();
		Iterator iterator = c.iterator();

		while (iterator.hasNext()) {
			Object object;
			s.add((Node2) (object = iterator.next()));
		}

		String s1;
		// Only the first item's getRemoveError is consulted here; ConfirmRemoveListener checks
		// each item again before removing it.
		if ((s1 = ((Node2) s.get(0)).getRemoveError(MainWindow.getContext())) != null) {
			Dialog.showError(s1, this.page);
		} else {
			Node2 s2 = (Node2) s.get(0);
			// For example, three tasks give "Remove 3 Task(s) ?", while a single item is named
			// instead, as in "Remove <name>?".
			String s3 = "Remove " + s.size() + " " + (s2 instanceof DeviceTask2 ? "Task" : s2.getTypeName()) + "(s) ?";
			if (s.size() == 1)
				s3 = "Remove " + ((Node2) s.get(0)).getName() + "?";
			ConfirmDialog.show(s3, "Yes", "No", this.page, new ConfirmRemoveListener(this, s));
		}
	}
}
