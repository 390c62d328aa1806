package unnamed;

/** "Setup View Tracking" in the Live view options: the paths and viewpoints dialog. */
final class SetupTrackingListener implements EventListener2 {
	private LiveMapView view;

	SetupTrackingListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.openViewTracking();
	}
}
