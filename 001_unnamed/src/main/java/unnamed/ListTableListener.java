/*
 * Forwards table events to the page: a change refreshes the button states, a click on an item
 * opens the context menu, and a selection opens the edit dialog.
 */
package unnamed;

final class ListTableListener extends NodeListenerAdapter {
	private BaseListPage page;

	ListTableListener(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void onNodeChanged(TreeList list, Object node) {
		this.page.refresh();
	}

	@Override
	public final void onNodeClicked(Object clicked, Point mousePos) {
		if (clicked != null)
			this.page.showContextMenu((Node2) clicked, mousePos, 0);
	}

	@Override
	public final void onNodeSelected(Object node) {
		if (this.page.getMode() != 3) {
			Node2 item = (Node2) node;
			// The dialog is read-only when the mode is 1 or when the session lacks permission 2 on
			// the item.
			this.page.showEditDialog(item, this.page.getParentObject(), this.page.getMode() == 1 || !item.hasPermission(2,
					this.page.session));
		}

	}
}
