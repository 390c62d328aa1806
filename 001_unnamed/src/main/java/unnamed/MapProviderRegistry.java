/*
 * Creates map providers by name on first request ("bing" or "osm"), caches them, and gives all of
 * them one shared TileCache; any other name throws IllegalArgumentException, and a null name not
 * in the map throws NullPointerException. Each constructor call stores the new registry as the
 * static instance, and getInstance builds one when none exists.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MapProviderRegistry {
	
	private Map providers = new HashMap();
	private TileCache tileCache = new TileCache();
	private static MapProviderRegistry instance;
	
	public MapProviderRegistry() {
		instance = this;
	}

	public final synchronized MapProvider getProvider(String providerName) {
		MapProvider provider = (MapProvider) providers.get(providerName);
		if (provider == null) {
			if (providerName.equals("bing")) {
				provider = new BingTileSource();
				provider.setName(BingTileSource.apiKey);
			} else if (providerName.equals("osm")) {
				provider = new OsmTileSource();
			} else {
				throw new IllegalArgumentException("Provider of type "
						+ providerName + " is not supported");
			}
			provider.setTileCache(tileCache);
			providers.put(providerName, provider);
		}

		return provider;
	}

	public final synchronized TileOverlay createTileLayer(String providerName, GeoPoint center,
			int zoom, Widget owner) {
		// The provider is looked up first, so an unsupported name throws before any layer fields
		// are set.
		TileOverlay tileLayer = new TileOverlay(owner, getProvider(providerName));
		
		tileLayer.renderer = center;//set renderer center
		tileLayer.cache = owner.getBounds();
		tileLayer.zoom = zoom;//Requested zoom
		return tileLayer;
	}

	public static MapProviderRegistry getInstance() {
		if (instance == null) {
			new MapProviderRegistry();
		}
		return instance;
	}
}
