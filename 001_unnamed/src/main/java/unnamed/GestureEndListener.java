package unnamed;

import java.util.Set;

/**
 * Follows the gestures on a live view's scene: keeps the view settings after a
 * pan or zoom and sends the new places of the nodes moved by a drag.
 */
final class GestureEndListener implements GestureListener {

	private LiveMapView view;

	private Scene scene;

	GestureEndListener(LiveMapView view, Scene scene) {
		this.view = view;
		this.scene = scene;
	}

	@Override
	public final void onGestureEnd(GestureHandler dragger) {
		LiveMapView.storeViewpoint(view, scene);
	}

	@Override
	public final void onSelectionChanged(Set nodes) {
		if (nodes.size() != 0) {
			view.context.sendSceneLayoutUpdated(new LayoutSnapshot(nodes, view.getSelection()));
		}
	}

	@Override
	public final void onCleared() {
		scene.requestRedraw();
	}
}
