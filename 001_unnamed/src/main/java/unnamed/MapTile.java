package unnamed;

/**
 * One 256x256 map tile: its place in the tile grid of a zoom level, where it is
 * fetched from and the key it is cached under.
 */
public final class MapTile {
	public int x;
	public int y;
	public int zoom;
	/** The address the tile is fetched from. */
	public String source;
	/** The tile's cache key, also the name of its file in the tile folder. */
	public String key;

	public MapTile(int x, int y, int zoom) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}
}
