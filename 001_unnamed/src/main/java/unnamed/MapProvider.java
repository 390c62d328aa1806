/*
 * Abstract contract for map sources: converting between screen pixels and geographic positions at
 * a zoom, listing and drawing the tiles of a view, and clamping the view center. All subclasses
 * share a TileCache, which must be set before any tiles are requested.
 */
package unnamed;

public abstract class MapProvider {
	
	public TileCache tileCache;
	
	public abstract GeoPoint clampPosition(GeoPoint position,
			Bounds bounds, int mapZoom);
	
	public abstract ScreenTile[][] getScreenTiles(GeoPoint center,
		Bounds bounds, int zoom);
	
	public abstract void drawTiles(ScreenTile[][] tiles, GlCanvas canvas);
	
	public abstract GeoPoint pixelToPosition(Point pixel, GeoPoint center,
		Bounds bounds, int zoom);

	public abstract Point getPixelDelta(GeoPoint g1, GeoPoint g2, Bounds bounds,
			int zoom);

	public abstract GeoPoint pixelDeltaToPosition(Point delta, GeoPoint center,
			int zoom);
	
	public abstract void setName(String name);

	public abstract int getMaxZoom();

	public abstract String getName();
	
	public final TileCache getTileCache() {
		return tileCache;
	}

	public final void setTileCache(TileCache tileCache) {
		this.tileCache = tileCache;
	}
}
