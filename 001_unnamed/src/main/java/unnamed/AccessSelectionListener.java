/*
 * Runs when a row in the permission tree changes. It refreshes the access tree's selection and
 * selects the topology node that the picked NodePermission covers.
 */
package unnamed;

final class AccessSelectionListener extends NodeListenerAdapter {
	
	private RoleEditorPage owner;
	
	AccessSelectionListener(RoleEditorPage page) {
		owner = page;
	}
	
	public void onNodeChanged(TreeList tree, Object node) {
		NodePermission permission = (NodePermission) node;
		owner.accessTree.refreshSelection();
		GroupItem n = permission.node;
		owner.accessTree.selectNode(n);
	}
}
