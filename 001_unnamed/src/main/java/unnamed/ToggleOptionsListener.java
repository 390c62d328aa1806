package unnamed;

/** The options button of the Live view: opens its menu. */
final class ToggleOptionsListener implements EventListener2 {
	private LiveMapView view;

	ToggleOptionsListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.buildContextMenu();
	}
}
