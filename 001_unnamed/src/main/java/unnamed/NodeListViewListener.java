package unnamed;

/**
 * Passes the selection and activation of a {@link NodeListView} to its hooks.
 */
final class NodeListViewListener extends NodeListenerAdapter {

	private NodeListView view;

	NodeListViewListener(NodeListView view) {
		this.view = view;
	}

	@Override
	public final void onNodeChanged(TreeList sender, Object node) {
		view.selectionChanged(node);
	}

	@Override
	public final void onNodeSelected(Object node) {
		if (node instanceof Node2) {
			view.onItemRemoved((Node2) node);
		}
	}
}
