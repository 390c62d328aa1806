package unnamed;

/** "Show Device Labels" in the Live view options. */
final class ToggleDeviceLabelsListener implements EventListener2 {
	private LiveMapView view;

	ToggleDeviceLabelsListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.toggleMapMode();
	}
}
