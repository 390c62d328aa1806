/*
 * Lowers the slider value by zoomStep, floored at 0, then notifies the zoom listeners. For
 * example, 0.004 minus 0.01 becomes 0.
 */
package unnamed;

final class ZoomOutListener implements EventListener2 {
	private ZoomControl zoomControl;
	
	ZoomOutListener(ZoomControl z) {
		zoomControl = z;
	}
	
	public final void actionPerformed(GenericEvent event) {
		float zoom = zoomControl.slider.getValue();
		zoomControl.slider.setValue(zoom - zoomControl.zoomStep < 0 ? 0f
				: zoom - zoomControl.zoomStep);
		zoomControl.notifyZoomChanged();
	}
}
