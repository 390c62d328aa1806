/*
 * Removes the permission the role holds for its node and packs the role's permissions. It then
 * tells the main context that the role changed and reloads the editor page.
 */
package unnamed;

final class RemoveEntryListener implements EventListener2 {
	
	private GroupItem node;
	private RoleEditorPage owner;
	
	RemoveEntryListener(RoleEditorPage page, GroupItem item) {
		owner = page;
		node = item;
	}

	public void actionPerformed(GenericEvent e) {
		RoleEditorPage page = owner;
		NodePermission permission = page.role.getPermission(node);
		page.role.permissions.remove(permission);
		page.role.packPermissions();
		MainWindow.getContext().notifyChanged(page.role);
		page.reloadAll();
	}
}
