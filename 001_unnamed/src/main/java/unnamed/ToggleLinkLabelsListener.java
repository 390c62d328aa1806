package unnamed;

/** "Show Link Labels" in the Live view options. */
final class ToggleLinkLabelsListener implements EventListener2 {
	private LiveMapView view;

	ToggleLinkLabelsListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.toggleLinkLabels();
	}
}
