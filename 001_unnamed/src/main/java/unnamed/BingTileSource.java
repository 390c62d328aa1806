package unnamed;

/**
 * Satellite tiles in the Bing Maps scheme: the same Web Mercator grid as the street
 * map, each tile named by its quadkey. The tile server is the system property
 * ac2.bingTileUrl, a URL with {q} (the quadkey) and optionally {s} (server 0-3).
 */
public final class BingTileSource extends OsmTileSource {
	public static final String URL_PROPERTY = "ac2.bingTileUrl";
	public static String apiKey = "bing";

	static String quadKey(int x, int y, int zoom) {
		StringBuilder key = new StringBuilder();
		for (int i = zoom; i > 0; i--) {
			int mask = 1 << (i - 1);
			int digit = ((x & mask) != 0 ? 1 : 0) + ((y & mask) != 0 ? 2 : 0);
			key.append(digit);
		}
		return key.toString();
	}

	@Override
	public final void addTile(MapTile tile) {
		String q = quadKey(tile.x, tile.y, tile.zoom);
		tile.source = System.getProperty(URL_PROPERTY, "http://ecn.t{s}.tiles.virtualearth.net/tiles/a{q}.jpeg?g=587")
				.replace("{s}", "" + ((tile.x + tile.y) & 3)).replace("{q}", q);
		tile.key = "bing/a" + q + ".jpeg";
	}

	@Override
	public final String getAttribution() {
		return "(c) Microsoft Bing Maps";
	}

	@Override
	public final int getMaxZoom() {
		return 19;
	}
}
