/*
 * Pairs a map tile with the screen rectangle getScreenTiles placed it in for drawTiles.
 */
package unnamed;

public final class ScreenTile {
	
	public MapTile tile;
	public Bounds bounds;
	
	@Override
	public final String toString() {
		return "ScreenTile [tile=" + this.tile.x + "," + this.tile.y + "@"
				+ tile.zoom + " B: " + bounds + "]";
	}
}
