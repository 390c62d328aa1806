package unnamed;

/** "Multiple Selection" toolbar button: selects nodes by dragging a rectangle. */
final class MultiSelectListener implements EventListener2 {
	private LiveMapView view;

	MultiSelectListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.toggleMultiSelect();
	}
}
