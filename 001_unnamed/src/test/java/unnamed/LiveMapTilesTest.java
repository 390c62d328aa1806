package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mapstandin.MapStandIn;

/**
 * The map of the Live tab gets its street and satellite tiles, and the Relocate dialog its address
 * search, from the map stand-in on a loopback address (the client's ac2.* settings point at it).
 */
class LiveMapTilesTest {
	private static MapStandIn standIn;
	private static Path tileFolder;

	@BeforeAll
	static void start() throws Exception {
		standIn = MapStandIn.start("127.0.0.1", 0);
		System.setProperty(OsmTileSource.URL_PROPERTY, standIn.osmTileUrl());
		System.setProperty(BingTileSource.URL_PROPERTY, standIn.bingTileUrl());
		System.setProperty("ac2.geocoderUrl", standIn.geocoderUrl());
		tileFolder = Files.createTempDirectory("ac2-tiles");
		TileCache.cacheDirectory = tileFolder + "/";
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/** Asks for the tiles of a 512x512 view and waits until the cache holds them all; returns them. */
	private static ScreenTile[][] fetch(MapProvider source, GeoPoint center, int zoom) throws InterruptedException {
		Bounds view = new Bounds(0, 0, 512, 512);
		ScreenTile[][] tiles = source.getScreenTiles(center, view, zoom);
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			boolean all = true;
			synchronized (source.getTileCache()) {
				for (ScreenTile[] row : tiles) {
					for (ScreenTile t : row) {
						all &= source.getTileCache().tileData.containsKey(t.tile.key);
					}
				}
			}
			if (all)
				return tiles;
			Thread.sleep(50);
		}
		throw new AssertionError("tiles did not arrive");
	}

	private static boolean isPng(byte[] data) {
		return data != null && data.length > 8 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	@Test
	void streetAndSatelliteTilesComeFromTheStandInAndAreKeptOnDisk() throws Exception {
		MapProviderRegistry registry = MapProviderRegistry.getInstance();
		GeoPoint sanJose = new GeoPoint(37.384113f, -121.930214f);
		for (String name : new String[] { "osm", "bing" }) {
			MapProvider source = registry.getProvider(name);
			ScreenTile[][] tiles = fetch(source, sanJose, 12);
			assertTrue(tiles.length >= 2 && tiles[0].length >= 2, name + ": a 512x512 view takes at least 2x2 tiles");
			for (ScreenTile[] row : tiles) {
				for (ScreenTile t : row) {
					assertTrue(isPng((byte[]) source.getTileCache().tileData.get(t.tile.key)), name + " tile " + t);
					assertTrue(new File(TileCache.cacheDirectory + t.tile.key).length() > 0, "kept in the tile folder: " + t);
				}
			}
		}
		// the tile the view's centre is on: row and column of the Web Mercator grid at zoom 12
		MapProvider osm = registry.getProvider("osm");
		Point centre = ((OsmTileSource) osm).toPixel(sanJose.latitude, sanJose.longitude, 12);
		assertEquals(new Point(660, 1588).toString(), ((OsmTileSource) osm).tileToPixel(centre.x, centre.y).toString());
	}

	@Test
	void aTileInTheTileFolderIsNotFetchedAgain() throws Exception {
		MapProvider osm = MapProviderRegistry.getInstance().getProvider("osm");
		GeoPoint riga = new GeoPoint(56.9494f, 24.1052f);
		ScreenTile[][] tiles = fetch(osm, riga, 10);
		int served = standIn.tilesServed();
		// a new client session: empty memory cache, the tile folder is still there
		TileCache fresh = new TileCache();
		OsmTileSource source = new OsmTileSource();
		source.setTileCache(fresh);
		fetch(source, riga, 10);
		assertEquals(served, standIn.tilesServed(), "tiles read from the tile folder");
		assertTrue(isPng((byte[]) fresh.tileData.get(tiles[0][0].tile.key)));
	}

	@Test
	void theAddressSearchAsksTheGeocoderSetting() {
		List found = new NominatimClient().search("Riga, Latvia");
		assertTrue(found.size() >= 1, "Riga found");
		NamedLocation place = (NamedLocation) found.get(0);
		assertEquals("Riga", place.city);
		assertEquals(56.949f, place.lat, 0.01f);
		assertEquals(24.105f, place.lon, 0.01f);
		assertTrue(new NominatimClient().search("no such place anywhere").isEmpty());
	}
}
