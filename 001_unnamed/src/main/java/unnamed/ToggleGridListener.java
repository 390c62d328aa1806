package unnamed;

/** "Show Grid" in the Live view options. */
final class ToggleGridListener implements EventListener2 {
	private LiveMapView view;

	ToggleGridListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.toggleGrid();
	}
}
