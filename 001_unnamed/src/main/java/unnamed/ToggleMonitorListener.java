/*
 * Sets a control permission to LEVEL_READ and any other to LEVEL_WRITE, then packs the role's
 * permissions. It notifies the main context and reloads the editor's trees, action panel and
 * colors.
 */
package unnamed;

final class ToggleMonitorListener implements EventListener2 {
	private NodePermission permission;
	private RoleEditorPage owner;
	
	ToggleMonitorListener(RoleEditorPage page, NodePermission nodePermission) {
		owner = page;
		permission = nodePermission;
	}
	public void actionPerformed(GenericEvent e) {
		if (permission.isControl())
			permission.accessFlags = UserRole.LEVEL_READ;
		else
			permission.accessFlags = UserRole.LEVEL_WRITE;
		UserRole role = owner.role;
		role.packPermissions();
		MainWindow.getContext().notifyChanged(role);
		owner.reloadAll();
	}
}
