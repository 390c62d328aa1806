package unnamed;

import java.util.HashSet;

/**
 * Opens a read-only dialog for the first item from the selection set's iterator. UserRole and User
 * items open without a permission check, while others need permission 4; with nothing selected,
 * nothing happens.
 */
final class ViewListener implements EventListener2 {
	private BaseListPage page;

	ViewListener(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		HashSet hashSet1;
		if ((hashSet1 = this.page.table.getSelectedItems()).size() > 0) {
			Node2 item;
			if ((item = (Node2) hashSet1.iterator().next()) instanceof UserRole || item instanceof User
					|| item.hasPermission(4, this.page.session))
				this.page.showEditDialog(item, this.page.getParentObject(), true);
			else
				Dialog.showError("Insufficient privileges to perform this operation", this.page);
		}
	}
}
