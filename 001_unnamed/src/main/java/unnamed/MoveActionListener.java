package unnamed;

/** "Move" toolbar button of the Live view: turns dragging of nodes on or off. */
final class MoveActionListener implements EventListener2 {
	private LiveMapView view;

	MoveActionListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.toggleCompact();
	}
}
