/*
 * Turns a view center, screen bounds and zoom into geographic positions and a grid of 256-pixel
 * tiles, built on the projection methods that subclasses supply. getScreenTiles creates each
 * MapTile once per key and registers it through addTile. It then asks the shared tileCache to
 * fetch every visible tile and hands the cache the keys now on screen, and drawTiles draws those
 * tiles from the cache. Horizontal pixels are scaled by getResolution and vertical pixels by
 * getLonScale before metersToDegrees turns meters into degrees. The tileCache inherited from
 * MapProvider must be set before tiles are requested or drawn.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTiledMapProvider extends MapProvider {
	
	/**
	 * Keys of the tiles on screen, reused in {@link #getScreenTiles(GeoPoint, Bounds, int)}.
	 */
	private List pendingTiles = new ArrayList();
	
	/**
	 * Tiles by key.
	 */
	private Map loadedTiles = new HashMap();
	public String shortName;
	public String longName;
	public String name;

	/**
	 * Example: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
	 */
	public static float clamp(float val, float min, float max) {
		return Math.min(Math.max(val, min), max);
	}

	/**
	 * Converts meters along the equator into degrees.
	 */
	private static float metersToDegrees(float metersOnGroud) {
		// Example: 1000 m gives 1000 / 40075016.7 * 360, about 0.00898 degrees.
		return (float) (metersOnGroud / 4.007501668557849E07 * 360.0);
	}

	public abstract float getResolution(int zoom);
	public abstract float getLonScale(float latitude, int zoom);
	public abstract Point toPixel(float lat, float lon, int zoom);
	public abstract Point tileToPixel(int x, int y);
	public abstract void addTile(MapTile tile);
	public abstract String getAttribution();

	@Override
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Half the view's extent in degrees on each side of center gives the corners; north-west has
	 * the higher latitude and the lower longitude.
	 */
	private EarthArea getBounds(GeoPoint center, Bounds bounds, float lonScale,
			float resolution) {
		float worldWidth = bounds.width * resolution;
		float worldHeight = bounds.height * lonScale;
		float halfWidthDegrees = metersToDegrees(worldWidth) / 2.0f;
		float worldHalfHeightDegrees = metersToDegrees(worldHeight) / 2.0f;
		
		EarthArea area = new EarthArea();
		area.northWest = new GeoPoint(center.latitude + worldHalfHeightDegrees,
				center.longitude - halfWidthDegrees);
		area.southEast = new GeoPoint(center.latitude - worldHalfHeightDegrees,
				center.longitude + halfWidthDegrees);
		return area;
	}
	
	/**
	 * Returns an offset in degrees, not an absolute position: a rightward delta gives a negative
	 * longitude and a downward delta a positive latitude.
	 */
	@Override
	public final GeoPoint pixelDeltaToPosition(Point delta, GeoPoint center,
			int zoom) {
		float lonScale = getLonScale(center.latitude, zoom);
		float resolution = getResolution(zoom);
		
		float dx = delta.x * resolution;
		float dy = delta.y * lonScale;
		float longitude = -metersToDegrees(dx);
		float latitude = metersToDegrees(dy);
		return new GeoPoint(latitude, longitude);
	}
	
	@Override
	public final GeoPoint pixelToPosition(Point pixel, GeoPoint center,
			Bounds bounds, int zoom) {
		
		float lonScale = getLonScale(center.latitude, zoom);
		float resolution = getResolution(zoom);
		Point centerPixel = bounds.getCenterPoint();
		float dx = pixel.x - centerPixel.x;
		float dy = pixel.y - centerPixel.y;
		dx *= resolution;
		dy *= lonScale;
		float deltaLon = metersToDegrees(dx);
		float deltaLat = metersToDegrees(dy);
		
		// Screen y grows downward, so the latitude offset is subtracted: a pixel below center lies
		// south of it.
		return new GeoPoint(center.latitude - deltaLat, center.longitude + deltaLon);
	}
	
	@Override
	public final Point getPixelDelta(GeoPoint pos, GeoPoint center,
			Bounds bounds, int zoom) {
		Point pos1 = toPixel(center.latitude, center.longitude, zoom);
		Point pos2 = toPixel(pos.latitude, pos.longitude, zoom);
		Point c = bounds.getCenterPoint();
		// Offsets the screen center by the two points' projected pixel difference, e.g. screen
		// center (400,300) and difference (50,-20) give (450,280).
		return new Point(c.x + pos2.x - pos1.x, c.y + pos2.y - pos1.y);
	}
	
	/**
	 * Shifts val so the overflowing edge of the span lands on the range edge while the span keeps
	 * its size: val 80, max 85 and rangeMax 82 give 82 - 5 = 77. The upper edge is checked first,
	 * so if both edges overflow only that one is corrected.
	 */
	private static float reflectIntoRange(float val, float max,
			float min, float rangeMin, float rangeMax) {
		if (max > rangeMax) {
			return rangeMax - (max - val);
		}
		if (min < rangeMin) {
			return rangeMin + (val - min);
		}
		// Value is in range
		return val;
	}

	/**
	 * Changes and returns the passed center object, keeping the visible area's edges, not just the
	 * center, within latitude -65 to 82 and longitude -180 to 180.
	 */
	@Override
	public final GeoPoint clampPosition(GeoPoint center, Bounds bounds, int zoom) {
		float lonScale = getLonScale(center.latitude, zoom);
		float resolution = getResolution(zoom);
		EarthArea worldBounds = getBounds(center, bounds, lonScale, resolution);

		float newAlt = center.latitude;
		newAlt = reflectIntoRange(newAlt, worldBounds.northWest.latitude, worldBounds.southEast.latitude, 
				-65.0f, 82.0f);
		float newLon = center.longitude;
		newLon = reflectIntoRange(newLon, worldBounds.southEast.longitude, worldBounds.northWest.longitude,
				-180.0f, 180.0f);
		center.latitude = newAlt;
		center.longitude = newLon;
		return center;
	}

	@Override
	public final ScreenTile[][] getScreenTiles(GeoPoint center,
			Bounds bounds, int zoom) {
		float lonScale = getLonScale(center.latitude, zoom);
		float resolution = getResolution(zoom);
		EarthArea worldBounds = getBounds(center, bounds, lonScale, resolution);

		Point worldCenter = bounds.getCenterPoint();
		Point origin = toPixel(center.latitude, center.longitude, zoom);
		Point pNW = toPixel(worldBounds.northWest.latitude,
				worldBounds.northWest.longitude, zoom);
		Point pSE = toPixel(worldBounds.southEast.latitude,
				worldBounds.southEast.longitude, zoom);
		// The results are used as tile column and row indices; shifting an index left by 8 gives
		// its pixel origin at 256 pixels per tile.
		Point startTile = tileToPixel(pNW.x, pNW.y);
		Point endTile = tileToPixel(pSE.x, pSE.y);
		// Inclusive on both ends, so corners inside the same tile still give one column and one
		// row.
		int xTiles = endTile.x - startTile.x + 1;
		int yTiles = endTile.y - startTile.y + 1;
		ScreenTile[][] result = new ScreenTile[yTiles][];

		MapTile tile;
		this.pendingTiles.clear();
		for (int y = startTile.y; y <= endTile.y; y++) {
			ScreenTile[] row = new ScreenTile[xTiles];
			result[y - startTile.y] = row;
			int dy = y << 8;
			for (int x = startTile.x; x <= endTile.x; x++) {
				int dx = x << 8;
				ScreenTile tileData = new ScreenTile();
				long key = Hashing.computeHash(Hashing.computeHash(x, y), zoom);
				// An unknown key gets a new MapTile that is stored and passed to addTile once;
				// later frames reuse it.
				if ((tile = (MapTile) this.loadedTiles.get(key)) == null) {
					tile = new MapTile(x, y, zoom);
					this.loadedTiles.put(key, tile);
					this.addTile(tile);
				}

				// Requesting every visible tile on each frame adds no work for ids that
				// requestTile finds already queued or loaded.
				this.tileCache.requestTile(tile.source, tile.key);
				this.pendingTiles.add(tile.key);
				tileData.tile = tile;
				// Tile pixel origin minus the center's pixel, plus the screen center: tile x 5
				// (1280 px), center pixel 1300 and screen center 400 place the tile at x 380.
				tileData.bounds = new Bounds(dx - origin.x
						+ worldCenter.x,
				dy - origin.y + worldCenter.y, 256, 256);
				row[x - startTile.x] = tileData;
			}
		}

		// Set after the loop, so the cache receives exactly this frame's keys.
		this.tileCache.setActiveKeys(pendingTiles);

		return result;
	}

	@Override
	public final void drawTiles(ScreenTile[][] tiles, GlCanvas canvas) {
		canvas.setColor(Color2.WHITE);
		for (ScreenTile[] rows : tiles) {
			ScreenTile[] row = rows;
			for (ScreenTile t : row) {
				this.tileCache.drawTile(canvas, t.tile.key, t.bounds);
			}
		}
		// Textures collected for release are freed only after all of this frame's tiles are drawn.
		this.tileCache.disposeTextures(canvas);
	}
}
