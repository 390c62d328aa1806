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

	/**
	 * A right click opens the context menu of the selected nodes; items it
	 * creates are edited from this tree.
	 */
	@Override
	public final void onNodeClicked(Object node, Point mousePos) {
		if (!view.getSelectedItems().contains(node)) {
			// choosing the node echoed the list's selection back into this tree: the menu is the clicked node's
			view.clearSelectionOnly();
			view.getSelectedItems().add(node);
		}
		MainWindow window = MainWindow.getInstance();
		window.setContextContainer(view);
		PopupMenu menu = new PopupMenu();
		window.fillContextMenu(view, menu, null, 0);
		if (menu.getChildren().size() != 0) {
			menu.openFrom(view, mousePos, 0);
		}
	}
}
