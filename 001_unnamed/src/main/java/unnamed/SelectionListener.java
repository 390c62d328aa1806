/*
 * The callback that addNode hands to requestItem: a non-null node is revealed in the tree, and the
 * tree is refreshed and the panel redrawn.
 */
package unnamed;

final class SelectionListener implements ItemCallback {
		
	private TrackingPathsPanel owner;
		
	SelectionListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void handleItem(Node2 node) {
		
		if (node != null) {
			owner.treeView.revealItem(node);
			owner.treeView.refresh();
			owner.invalidateLayout();
			owner.requestRedraw();
		}
	}
}
