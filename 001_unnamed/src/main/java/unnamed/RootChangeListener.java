/*
 * When a tree node changes, this re-snapshots the tracker's selection and notifies its listeners,
 * then recomputes its root node.
 */
package unnamed;

final class RootChangeListener extends NodeListenerAdapter {
	private SelectionTracker tracker;

	RootChangeListener(SelectionTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onNodeChanged(TreeList list, Object node) {
		tracker.fireChanged();
		tracker.findRootNode();
	}
}
