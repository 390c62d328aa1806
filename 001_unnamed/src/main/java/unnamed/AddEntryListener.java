/*
 * Adds a permission for its node at the level chosen in the owner's combo box and focuses that
 * permission in the permission tree. It then reloads the owner's trees, action panel and colors.
 */
package unnamed;

final class AddEntryListener implements EventListener2 {
	
	private GroupItem node;
	private RoleEditorPage owner;
	
	AddEntryListener(RoleEditorPage page, GroupItem item) {
		owner = page;
		node = item;
	}

	public void actionPerformed(GenericEvent e) {
		RoleEditorPage page = owner;
		NodePermission permission = new NodePermission(node, page.permChooser.getSelectedInteger());
		page.role.addPermission(permission);
		page.refreshTrees();
		page.permTree.setFocusedItem(permission);
		// Keeps the chosen level so the next combo box that rebuildActions creates starts on the
		// same choice.
		page.permissionValue = ((Integer) page.permChooser.getSelectedValue()).intValue();
		page.reloadAll();
	}
}
