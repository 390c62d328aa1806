/*
 * Opens an editable dialog for the first item from the selection set's iterator, which with
 * several items selected follows HashSet order, if the session has permission 2 on it; with
 * nothing selected it does nothing.
 */
package unnamed;

import java.util.HashSet;

final class EditListener implements EventListener2 {
	private BaseListPage page;

	EditListener(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		HashSet hashSet1;
		if ((hashSet1 = this.page.table.getSelectedItems()).size() > 0) {
			Node2 item;
			if ((item = (Node2) hashSet1.iterator().next()).hasPermission(2, this.page.session))
				this.page.showEditDialog(item, this.page.getParentObject(), false);
			else
				Dialog.showError("Insufficient privileges to perform this operation", this.page);
		}
	}
}
