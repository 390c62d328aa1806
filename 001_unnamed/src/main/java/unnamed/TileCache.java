/*
 * Keeps downloaded tile bytes in memory and turns them into textures when they are drawn.
 * requestTile starts seven TileFetcher tasks on first use, skips ids already queued or held in
 * tileData, and puts "source|id" strings on pendingRequests. drawTile reads tileData and draws
 * through TextureCache, and disposeTextures frees the texture ids collected in textureKeys. Code
 * in this class that touches tileData, queuedKeys, activeKeys or textureKeys locks on this
 * instance, while pendingRequests is a blocking queue shared across threads.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public final class TileCache {

	protected volatile LinkedBlockingQueue pendingRequests = new LinkedBlockingQueue();
	private ThreadPool executor;
	
	static String cacheDirectory = System.getProperty("user.home")
			+ "/.AirControl2/maptiles/";

	protected Set textureKeys = new HashSet();

	static byte[] readFile(File tileFile) {
		byte[] data = null;
		try {
			// Sized from the file length and filled by a single read call; on IOException the
			// error is logged and null is returned.
			data = new byte[(int) tileFile.length()];
			FileInputStream fin = new FileInputStream(tileFile);
			fin.read(data);
			fin.close();
		} catch (IOException e) {
			Loggers.libraryLog
					.error("error loading file " + tileFile.getAbsolutePath(), e);
			return null;
		}

		return data;
	}

	/**
	 * Directory part of the given path, up to the last '/'.
	 */
	static File getParentDirectory(String path) {
		// A path without '/' makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		return new File(path.substring(0, path.lastIndexOf('/')));
	}

	/**
	 * Write errors are logged, not thrown, so callers cannot tell whether the file was written.
	 */
	static void writeFile(File file, byte[] data) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			logError("error saving file " + file.getAbsolutePath(), e);
		}
	}

	/**
	 * Maps provider tile ids to their bytes; requestTile treats an id present here as already
	 * loaded.
	 */
	protected LinkedHashMap tileData = new EvictingMap(this);
	
	/**
	 * Ids already put on pendingRequests, so repeated requestTile calls for a tile in flight add
	 * nothing.
	 */
	protected Set queuedKeys = new HashSet();

	protected Set activeKeys = new HashSet();

	protected volatile int sequence = 0;
	protected Runnable listener;
	private HttpURLConnection keepAliveConnection;
	private volatile int workerCount;

	public TileCache() {
		this.executor = new ThreadPool(7);
	}

	/**
	 * Returns the response body, or null when the body is 4 bytes or fewer or when any Throwable
	 * occurs, which is logged.
	 */
	final byte[] downloadTile(String tileUrl) {
		
		byte[] imgData = null;
		InputStream s = null;
		HttpURLConnection conn = null;
		try {
				URL url = new URL(tileUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Keep-Alive", "header");
				conn.setRequestMethod("GET");
				conn.setReadTimeout(10000);
				conn.connect();
				int len = conn.getContentLength();
				s = conn.getInputStream();
			byte[] buffer;
			// With a known Content-Length the body is read straight into an array of exactly that
			// size.
			if (len > 0) {
				int pos = 0;
				imgData = new byte[len];
				int read = 0;
				while ((read = s.read(imgData, pos, len - pos)) > 0) {
					pos += read;
				}
			} else {
				int pos = 0;
				int read = 0;
				// With an unknown length the buffer starts at 32 KiB and doubles whenever it is
				// full, e.g. 32768 bytes read grows it to 65536, and it is then trimmed to the
				// bytes read.
				int capacity = 32 * 1024;
				buffer = new byte[capacity];
				while ((read = s.read(buffer, pos, capacity - pos)) > 0) {
					pos += read;
					if (pos == capacity) {
						capacity *= 2;
						byte[] larger = new byte[capacity];
						System.arraycopy(buffer, 0, larger, 0, pos);
						buffer = larger;
					}
				}
				imgData = new byte[pos];
				System.arraycopy(buffer, 0, imgData, 0, imgData.length);
			}

			if (imgData.length <= 4) {
				return null;
			}

			synchronized (this) {
				if (keepAliveConnection == null) {
					// Cache connection for the next tile.
					keepAliveConnection = conn;
				} else {
					// One is enough.
					s.close();
					conn.disconnect();
				}
			}

		} catch (Throwable t) {
			logError("error downloading tile " + tileUrl, t);
			imgData = null;
		} finally {
			try {
				if (s != null) {
					s.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Throwable t2) {
				/* ignore this one */
			}
		}
		return imgData;
	}

	/**
	 * The worker start, both duplicate checks and the queuedKeys update run under one lock, so two
	 * callers cannot queue the same id; the queue add happens after the lock is released.
	 */
	public final void requestTile(String tileSource, String providerTileId) {
		synchronized (this) {
			// workerCount reaches 7 here and no code in this class lowers it, so the seven
			// TileFetcher tasks for the seven-thread pool are submitted on the first request only.
			if (workerCount == 0) {
				workerCount = 0;
				while (workerCount != 7) {
					this.executor.execute(new TileFetcher(this));
					workerCount++;
				}
			}
			
			if (queuedKeys.contains(providerTileId)) {
				return;
			}
			if (tileData.containsKey(providerTileId)) {
				return;
			}
			queuedKeys.add(providerTileId);
		}

		String key = tileSource + "|" + providerTileId;
		this.pendingRequests.add(key);
	}

	public final void disposeTextures(GlCanvas canvas) {
		synchronized (this) {
			if (textureKeys.size() > 0) {
				logDebug("disposing " + textureKeys.size() + " textures...");
				for (Iterator iterator = textureKeys.iterator(); iterator
						.hasNext();) {
					TextureCache.releaseTexture(
							(String) iterator.next(), canvas.gl);
				}
				textureKeys.clear();
			}
		}
	}

	public final void drawTile(GlCanvas canvas,
			String providerTileId, Bounds tileBounds) {
		byte[] tileBytes;

		// Only the lookup is locked; building the texture and drawing happen outside the lock.
		synchronized (this) {
			tileBytes = (byte[]) tileData.get(providerTileId);
		}

		if (tileBytes == null || tileBytes.length == 0) {
			// broken or still loading
			return;
		}
		// A texture is built from the bytes once per id and reused while TextureCache still holds
		// it.
		if (!TextureCache.isCached(providerTileId)) {
			TextureCache.loadFromBytes(providerTileId, tileBytes);
		}

	     canvas.drawImageInRect(providerTileId,
	               tileBounds);
	}

	/**
	 * Updates current tile keys of displayed tiles.
	 */
	public final void setActiveKeys(Collection keys) {
		// Copies the keys, so the caller may clear and refill its own list afterwards, as
		// getScreenTiles does on each frame.
		synchronized (this) {
			activeKeys.clear();
			activeKeys.addAll(keys);
		}
	}

	public final void setListener(Runnable r) {
		listener = r;
	}
	
	static void logDebug(String msg) {
		Loggers.libraryLog.debug(msg);
	}
	
	private static void logError(String msg, Throwable t) {
		Loggers.libraryLog.debug(msg, t);
	}
}
