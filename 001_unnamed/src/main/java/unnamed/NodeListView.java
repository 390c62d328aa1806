package unnamed;

import java.util.List;

/**
 * A tree of the nodes under the given top items (the Topology and Device
 * Groups trees of the main window). A change of the selection calls
 * onCreate() with the chosen node in {@link #node}, or onCancel() when
 * nothing is chosen; activating a node (double click, enter) calls
 * onItemRemoved(node).
 */
public abstract class NodeListView extends TreeTable {

	protected DeviceManager app;

	/** the chosen node */
	protected Object node;

	public NodeListView(List items, boolean restrictToChildren) {
		super();
		app = MainWindow.getContext();
		setModel(new ListNodeTreeModel(items));
		setHeaderVisible(false);
		Column column = new Column("nodeName", "", 200);
		column.tree = true;
		column.expand = true;
		column.collapsed = restrictToChildren;
		addColumn(column);
		addListener(new NodeListViewListener(this));
	}

	/**
	 * Chooses the first top node and expands it.
	 */
	public final void initTree() {
		List rows = getRows();
		if (rows.size() != 0 && getFocusedItem() == null) {
			Object first = ((TreeRow) rows.get(0)).node;
			expandNode(first);
			selectItem(first);
		}
	}

	final void selectionChanged(Object item) {
		if (SelectionGroup.propagating) {
			return; // the selection of another view shown here, not a choice made in this tree
		}
		node = item;
		if (item == null) {
			onCancel();
		} else {
			onCreate();
		}
	}

	/** a node was added to the model: the tree shows it */
	@Override
	public void onItemAdded(Node2 added) {
		refresh();
	}

	/** a node was removed from the model: its row goes */
	@Override
	public void onItemRemoved(int id) {
		refresh();
	}

	/** a node was moved in the model: its row follows */
	@Override
	public void onItemMoved(Node2 moved, int index) {
		refresh();
	}

	/** a new node is to be edited under parent at the index */
	public abstract void onItemMoved(Node2 parent, Node2 node, int type);

	public abstract void onItemRemoved(Node2 node);

	public abstract void onCancel();

	public abstract void onCreate();
}
