package unnamed;

/**
 * Street map tiles in the OpenStreetMap scheme (Web Mercator, {z}/{x}/{y}).
 * The tile server is the system property ac2.osmTileUrl, a URL with {z}, {x} and {y}.
 */
public class OsmTileSource extends AbstractTiledMapProvider {
	public static final String URL_PROPERTY = "ac2.osmTileUrl";

	private static final float EQUATOR = 4.007501668557849E07f;

	@Override
	public float getResolution(int zoom) {
		return EQUATOR / (256 << zoom);
	}

	@Override
	public float getLonScale(float latitude, int zoom) {
		return (float) (getResolution(zoom) * Math.cos(Math.toRadians(latitude)));
	}

	@Override
	public Point toPixel(float lat, float lon, int zoom) {
		double size = 256L << zoom;
		double rad = Math.toRadians(clamp(lat, -85.0f, 85.0f));
		double x = (lon + 180.0) / 360.0 * size;
		double y = (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * size;
		return new Point((int) x, (int) y);
	}

	@Override
	public Point tileToPixel(int x, int y) {
		return new Point(x >> 8, y >> 8);
	}

	@Override
	public void addTile(MapTile tile) {
		tile.source = System.getProperty(URL_PROPERTY, "http://tile.openstreetmap.org/{z}/{x}/{y}.png")
				.replace("{z}", "" + tile.zoom).replace("{x}", "" + tile.x).replace("{y}", "" + tile.y);
		tile.key = "osm/" + tile.zoom + "/" + tile.x + "/" + tile.y + ".png";
	}

	@Override
	public String getAttribution() {
		return "(c) OpenStreetMap contributors";
	}

	@Override
	public int getMaxZoom() {
		return 18;
	}

	@Override
	public String getName() {
		return name != null ? name : "osm";
	}
}
