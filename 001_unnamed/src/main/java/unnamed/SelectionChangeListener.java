package unnamed;

/**
 * Keeps a live view's settings when its scene was moved or zoomed.
 */
final class SelectionChangeListener implements MapChangeListener {

	private LiveMapView view;

	private Scene scene;

	SelectionChangeListener(LiveMapView view, Scene scene) {
		this.view = view;
		this.scene = scene;
	}

	@Override
	public final void onMapChanged(Scene layer) {
		if (layer == scene) {
			view.syncTopology();
		}
	}
}
