package unnamed;

/**
 * What a map view shows of a tile source: its centre, zoom level and screen area.
 */
public final class TileOverlay {
	/** The widget the map is drawn in; redrawn when tiles arrive. */
	public Widget context;
	public AbstractTiledMapProvider source;
	/** The geographic centre of the view. */
	public GeoPoint renderer;
	/** The screen area of the view. */
	public Bounds cache;
	public int zoom;

	public TileOverlay(Widget context, MapProvider source) {
		this.context = context;
		setSource(source);
	}

	public final void setSource(MapProvider source) {
		this.source = (AbstractTiledMapProvider) source;
		this.source.getTileCache().setListener(new TileArrivedListener(this));
		this.zoom = Math.min(this.zoom, source.getMaxZoom());
	}
}
