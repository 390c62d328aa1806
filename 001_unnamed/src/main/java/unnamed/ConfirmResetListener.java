package unnamed;

/** "Yes" of the reset-branch question: the server lays the branch out anew. */
final class ConfirmResetListener implements EventListener2 {
	private LiveMapView view;
	private Node2 node;

	ConfirmResetListener(LiveMapView view, Node2 node) {
		this.view = view;
		this.node = node;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.resetLocations(node);
	}
}
