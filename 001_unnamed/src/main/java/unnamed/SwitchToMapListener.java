package unnamed;

/** "Map" button of the Live view: the street map. */
final class SwitchToMapListener implements EventListener2 {
	private LiveMapView view;

	SwitchToMapListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.setMapMode(true, true);
	}
}
