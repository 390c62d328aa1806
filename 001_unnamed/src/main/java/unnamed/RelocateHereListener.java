package unnamed;

/** "Relocate n selected node(s) here" in the menu of an empty place of the view. */
final class RelocateHereListener implements EventListener2 {
	private LiveMapView view;
	private Point position;

	RelocateHereListener(LiveMapView view, Point position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.relocateSelection(position);
	}
}
