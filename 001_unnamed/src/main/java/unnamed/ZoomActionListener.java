/*
 * Applies a ZoomControl's value to a scene. A busy scene is cast to TileMapView and its tile zoom
 * level is set directly. Otherwise the scene zooms around its viewport center by a scale from
 * LiveMapView.scaleFromZoom.
 */
package unnamed;

final class ZoomActionListener implements EventListener2 
{
	private ZoomControl zoom;
	private Scene view;
	private LiveMapView panel;

	@Override
	public final void actionPerformed(GenericEvent genEvent)
	{
		Bounds bounds = this.view.getBounds();
		Point center = bounds.getCenter();
		Point p2 = this.view.toViewport(center);
		if(this.view.isBusy()) 
		{
			TileMapView mapView = (TileMapView)this.view;
			float zoomFactor = this.zoom.getZoom();
			if(mapView.state == null) 
			{
				mapView.refresh();
			}

			// For a source maximum of 18, z is 14. A zoom value of 0 gives level 18, 0.5 gives 11
			// and 1 gives 4, with the cast truncating fractions.
			int z = mapView.state.source.getMaxZoom() - 4;
			// map the zoom factor onto the tile levels from 4 up to the source's maximum
			int level = 4 + (int)((float)z * (1.0F - zoomFactor));
			mapView.state.zoom = level;
			this.view.clearCache();
			((TileMapView)this.view).getViewportBounds();
			this.view.onLoad();
		} 
		else 
		{
			this.view.zoomAround(LiveMapView.scaleFromZoom(this.panel, this.zoom.getZoom()), p2, center);
		}

	}

	ZoomActionListener(LiveMapView panel, Scene view, ZoomControl zoom)
	{
		this.panel = panel;
		this.view = view;
		this.zoom = zoom;
	}
}
