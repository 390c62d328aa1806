package unnamed;

/**
 * A {@link TreeList} of model nodes, with hooks that the pages override to
 * follow changes of the nodes they list (the session's node events are passed
 * to them while the table is in use).
 */
public class TreeTable extends TreeList {

	private DeviceManager session;

	private TreeTableListener listener;

	public TreeTable() {
		super();
		session = MainWindow.getContext();
		if (session != null) {
			session.registerHandler(listener = new TreeTableListener(this));
		}
	}

	/** the table was taken out of its page: stop following the session */
	@Override
	public void onRemoved() {
		if (listener != null) {
			session.unregisterHandler(listener);
			listener = null;
		}
	}

	/** the table is laid out in its page again (the main window puts its list back on a tab switch): follow the session again */
	@Override
	public void layout(GlCanvas canvas) {
		if (listener == null && session != null) {
			session.registerHandler(listener = new TreeTableListener(this));
		}
		super.layout(canvas);
	}

	/** a node was added to the model */
	public void onItemAdded(Node2 node) {
	}

	/** the node with the id was removed from the model */
	public void onItemRemoved(int id) {
	}

	/** a node was removed from its parent at the depth */
	public void onItemRemoved(Node2 node, int depth) {
	}

	/** a node was inserted at the index of its parent */
	public void onItemInserted(Node2 node, int index) {
	}

	/** a node was moved to the index of its parent */
	public void onItemMoved(Node2 node, int index) {
	}

	/** a node's fields changed */
	public void onItemChanged(Node2 node, int depth) {
	}

	/** the row with the index changed */
	public void onRowChanged(int row) {
	}
}
