package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tile images held in memory, least recently used first. Past the limit the
 * oldest tile that is not on screen is dropped, and its texture is freed on the
 * next draw.
 */
final class EvictingMap extends LinkedHashMap {
	private static final int MAX_TILES = 150;
	private TileCache cache;

	EvictingMap(TileCache cache) {
		super(64, 0.75f, true);
		this.cache = cache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		if (size() <= MAX_TILES || cache.activeKeys.contains(eldest.getKey()))
			return false;
		cache.textureKeys.add(eldest.getKey());
		return true;
	}
}
