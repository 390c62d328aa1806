package unnamed;

/** "Relocate" toolbar button of the map: moves the selected nodes to a searched address. */
final class RelocateListener implements EventListener2 {
	private LiveMapView view;

	RelocateListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.relocateSelected();
	}
}
