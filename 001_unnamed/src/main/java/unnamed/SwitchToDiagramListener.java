package unnamed;

/** "Diagram" button of the Live view. */
final class SwitchToDiagramListener implements EventListener2 {
	private LiveMapView view;

	SwitchToDiagramListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.setMapMode(false, false);
	}
}
