package unnamed;

import java.io.File;

/**
 * A worker of the tile cache: takes the requested tiles one by one, reads each from
 * the tile folder or else downloads it (and keeps the file), and tells the map.
 */
final class TileFetcher implements Runnable {
	private TileCache cache;

	TileFetcher(TileCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		while (true) {
			String request;
			try {
				request = (String) cache.pendingRequests.take();
			} catch (InterruptedException e) {
				return;
			}
			int bar = request.lastIndexOf('|');
			String url = request.substring(0, bar);
			String key = request.substring(bar + 1);
			File file = new File(TileCache.cacheDirectory + key);
			byte[] data = file.exists() ? TileCache.readFile(file) : null;
			if (data == null) {
				data = cache.downloadTile(url);
				if (data != null) {
					TileCache.getParentDirectory(file.getPath().replace('\\', '/')).mkdirs();
					TileCache.writeFile(file, data);
				}
			}
			synchronized (cache) {
				cache.queuedKeys.remove(key);
				cache.tileData.put(key, data == null ? new byte[0] : data);
				cache.sequence++;
			}
			Runnable listener = cache.listener;
			if (listener != null)
				listener.run();
		}
	}
}
