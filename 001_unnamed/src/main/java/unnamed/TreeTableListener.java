package unnamed;

/**
 * Passes the session's node events to a {@link TreeTable}'s hooks.
 */
final class TreeTableListener extends EmptyListener {

	private TreeTable table;

	TreeTableListener(TreeTable table) {
		this.table = table;
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		table.onItemAdded(node);
	}

	@Override
	public final void onNodeRemoved(int id) {
		table.onItemRemoved(id);
	}

	@Override
	public final void onNodeRefreshed(Node2 node, int index) {
		table.onItemChanged(node, index);
	}

	@Override
	public final void onNodeMoved(Node2 node, int index) {
		table.onItemMoved(node, index);
	}
}
