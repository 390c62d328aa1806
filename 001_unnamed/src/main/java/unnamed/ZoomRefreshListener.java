/*
 * Forwards each slider change event to the zoom control's zoom listeners.
 */
package unnamed;

final class ZoomRefreshListener implements EventListener2 {
	private ZoomControl zoomControl;

	ZoomRefreshListener(ZoomControl z) {
		zoomControl = z;
	}
	
	public final void actionPerformed(GenericEvent event) {
		zoomControl.notifyZoomChanged();
	}
}
