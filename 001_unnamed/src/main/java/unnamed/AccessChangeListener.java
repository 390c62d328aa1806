/*
 * Reacts to a node change in the access tree by logging the node, rebuilding the owner's action
 * panel and laying the page out again.
 */
package unnamed;

final class AccessChangeListener extends NodeListenerAdapter {

	private RoleEditorPage owner;
	
	AccessChangeListener(RoleEditorPage page) {
		owner = page;
	}

	public void onNodeChanged(TreeList tree, Object node) {
		RoleEditorPage.logDebug("changed to " + (node));
		owner.rebuildActions();
		owner.invalidateLayout();
	}
}
