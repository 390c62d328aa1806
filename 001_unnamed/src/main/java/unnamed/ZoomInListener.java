/*
 * Raises the slider value by zoomStep, capped at 1, then notifies the zoom listeners. For example,
 * 0.995 plus 0.01 becomes 1.
 */
package unnamed;

final class ZoomInListener implements EventListener2 {
	private ZoomControl zoomControl;
	
	ZoomInListener(ZoomControl z) {
		zoomControl = z;
	}
	
	public final void actionPerformed(GenericEvent event) {
		float zoom = zoomControl.slider.getValue();
		zoomControl.slider.setValue(zoom + zoomControl.zoomStep > 1 ? 1f
				: zoom + zoomControl.zoomStep);
		// setValue fires no change event, so the listeners are notified directly here.
		zoomControl.notifyZoomChanged();
	}
}
