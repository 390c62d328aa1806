package unnamed;

/** "Reset Position Modifications" in a map node's menu. */
final class ResetPositionListener implements EventListener2 {
	private LiveMapView view;

	ResetPositionListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.confirmResetModifications();
	}
}
