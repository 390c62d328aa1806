package unnamed;

/** "Stop Path Tracking" in the Live view options. */
final class StopTrackingListener implements EventListener2 {
	private LiveMapView view;

	StopTrackingListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.stopViewTracking();
	}
}
