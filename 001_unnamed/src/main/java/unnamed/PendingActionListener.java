package unnamed;

/**
 * Keeps the alert count on the Alerts tab of the bottom panel as alerts come,
 * go and get checked.
 */
final class PendingActionListener extends EmptyListener {

	private BottomPanel panel;

	PendingActionListener(BottomPanel panel) {
		this.panel = panel;
	}

	private void update(Node2 node) {
		if (node == null || node instanceof Alert) {
			panel.setAlertCount(panel.context.getPortSet().getChildren().size());
		}
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		update(node);
	}

	@Override
	public final void onNodeRemoved(int id) {
		update(null);
	}

	@Override
	public final void onNodeRefreshed(Node2 node, int index) {
		update(node);
	}

	@Override
	public final void onNodeMoved(Node2 node, int index) {
		update(node);
	}
}
